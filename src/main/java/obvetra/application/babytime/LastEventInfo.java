/*
 * Mutable holder of event fields, which start at zero or empty, except the amount unit, which
 * starts as "ml"; callers set the public fields directly.
 */
package obvetra.application.babytime;

public class LastEventInfo {
    public int errorCode;
    public long millis;
    public long endMillis;
    public String type;
    public int spentTime;
    public float amount;
    public String amountUnit;
    public String position;
    
    public LastEventInfo(){
        errorCode = 0;
        millis = 0;
        endMillis = 0;
        type = "";
        spentTime = 0;
        amount = 0;
        amountUnit = "ml";
        position = "";
    }
}
