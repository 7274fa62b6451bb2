/*
 * Wraps Gson for JSON work. Instances collect key/value pairs in a HashMap and serialise that map.
 * The static helpers convert any object to JSON or parse JSON into a given class. Each call
 * creates its own Gson instance, so no state is shared between calls.
 */
package com.peltario.paizhaoquzioff.bean;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 基于Gson的简易JSON对象，内部用hashMap保存键值
 */
public class JSONObject {
    /**
     * Public, so callers can change the map directly as well as through put. toJSONString
     * serialises whatever the map holds at the moment of the call.
     */
    public HashMap<String,Object> hashMap=null;

    public  JSONObject(){
        hashMap=new HashMap<String,Object>();
    }
    public  void put(String key,Object value){
        hashMap.put(key,value);
    }

    /**
     * Serialises only the map of this instance, while the static overload below serialises the
     * object it is passed.
     */
    public String toJSONString(){
        Gson gson=new Gson();
        return gson.toJson(hashMap);
    }

    /**
     * 将对象转换成json字符串
     * @param appInfo
     * @return
     */
    public  static String toJSONString(Object appInfo){
        Gson gson=new Gson();
        return gson.toJson(appInfo);
    }

    /**
     * 将json字符串解析成指定类型的对象
     * @param s
     * @param tClass
     * @param <T>
     * @return
     */
    public static  <T> T  parseObject(String s,Class<T> tClass){
        Gson gson=new Gson();

        return gson.fromJson(s,tClass);
    }



}
