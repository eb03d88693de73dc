/*
 * Holds an integer type code together with a JSON payload, both public and mutable.
 */
package unnamed;

import org.json.JSONObject;

public class ResponseBundle {
    public int type;
    public JSONObject payload;
}
