/*
 * Declares an empty class with no fields or methods.
 */
package cn.com.ralratra.entity.PaymentScheme;

public class PaymentSchemeEntity {

}
