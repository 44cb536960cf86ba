package cn.com.ralratra.entity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * The server's reply: a result code ("000" is success), a message and the result object.
 */
public class BaseEntity<T> implements Serializable {
    /**
     * No naming policy is set on the Gson, so field names are the JSON keys. Renaming a field
     * changes the key it reads.
     */
    private String ResultCode;

    private String ResultMsg;

    private T ResultObject;

    public String getResultCode() {
        return ResultCode;
    }

    public void setResultCode(String resultCode) {
        ResultCode = resultCode;
    }

    public String getResultMsg() {
        return ResultMsg;
    }

    public void setResultMsg(String resultMsg) {
        ResultMsg = resultMsg;
    }

    public T getResultObject() {
        return ResultObject;
    }

    public void setResultObject(T resultObject) {
        ResultObject = resultObject;
    }

    /**
     * Returns a new object built by Gson from the text; the type should be the full generic type,
     * such as BaseEntity of TokenEntity.
     */
    public <E> BaseEntity<E> json2Entity(String jsonStr, Type type) {
        // A new Gson is built on every call. Date fields must read as "yyyy-MM-dd HH:mm:ss".
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        // Null or empty text gives null. The fields of this object are neither used nor changed.
        return gson.fromJson(jsonStr, type);
    }
}
