package cn.com.ralratra.entity.Food;

public class FoodMineralsEntity {
}
