/*
 * Holds a response's result, message and JSON content, each starting non-null.
 */
package com.mt.platform.data;

import org.json.JSONObject;

public class DataResponse {
    public String result = "";
    public String msg = "Unknown Message";
    public JSONObject content = new JSONObject();

    public void DataReponse()
    {
    }
}
