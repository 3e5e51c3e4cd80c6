/*
 * Mutable counter and value; argument 1 selects a StringBuilder, anything else
 * RequestStatus.SUCCESS.
 */
package app.events4;

public class ResultHolder {

    public int count;

    public Object value;

    public ResultHolder(int i) {
        if (i != 1) {
            count = 0;
            value = RequestStatus.SUCCESS;
            return;
        }
        count = 0;
        value = new StringBuilder();
    }
}
