/*
 * Each method takes a raw ribbon notice response string and answers one question about it: which
 * ids are unseen, whether there are no records, or whether the first result has the nof flag.
 * Parse failures are printed and end in a default value rather than an exception.
 */
package noticeboard;

import app.parse.JsonResponseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RibbonResponseParser {

    public JsonResponseParser client = new JsonResponseParser();

    /**
     * Adds the nid of each results entry whose wasseen is false or missing, and 0 when nid is
     * missing; [{nid:5,wasseen:true},{nid:7}] gives [7]. Input that does not parse, or has no
     * results, gives an empty list.
     */
    public ArrayList<Long> getUnseenNids(String response) {

        ArrayList<Long> nids = new ArrayList<>();

        JSONObject responseResult = client.parseJsonObject(response);

        if (responseResult != null && responseResult.has("results")
                && !responseResult.isNull("results")) {

            final JSONArray results = responseResult.optJSONArray("results");

            if (results != null && results.length() > 0) {

                for (int index = 0; index < results.length(); index++) {

                    JSONObject record = results.optJSONObject(index);

                    if (!record.optBoolean("wasseen")) {

                        nids.add(record.optLong("nid"));
                    }
                }
            }
        }

        return nids;
    }

    public boolean hasNoRecords(String strJsonArr) {
        // Starts true, so invalid JSON, a missing totalrecords (optString gives "") or a
        // non-numeric count all report no records; "0" gives true and "3" gives false.
        Boolean flag = true;

        try {
            JSONObject json = new JSONObject(strJsonArr);
            String strRecCount = json.optString("totalrecords");

            if(strRecCount != null) {
                try {
                    flag = Integer.parseInt(strRecCount) <= 0;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return flag;
    }

    public boolean isNof(String strJsonArr) {
        Boolean flag = false;
        try {
            JSONObject jsonArray = client.getResultsArray(strJsonArr).optJSONObject(0);
            // getBoolean throws when nof is missing or not a boolean; the catch below then leaves
            // the result false.
            flag = jsonArray != null && jsonArray.getBoolean("nof");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return flag;
    }

}
