/*
 * Generic response wrapper with public status, payload and message fields and no accessors.
 */
package com.example.minemanager.vo;

public class ResultMsg<T> {

    public String status;
    public T data;
    public String msg;
}
