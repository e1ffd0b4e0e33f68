/*
 * Carries the six request strings of the transacciones operation as a serializable bean. The stub
 * reads them in order in0 to in5 and passes them by position as the six parameters of the call, so
 * a field's position, not its name, decides which request element it fills.
 */
package evromex.wstrans;

/**
 * Request of the transacciones operation: the six strings in0 to in5.
 */
public class Transacciones implements java.io.Serializable {
    private String in0;
    private String in1;
    private String in2;
    private String in3;
    private String in4;
    private String in5;

    public Transacciones() {
    }

    public String getIn0() {
        return in0;
    }

    public void setIn0(String in0) {
        this.in0 = in0;
    }

    public String getIn1() {
        return in1;
    }

    public void setIn1(String in1) {
        this.in1 = in1;
    }

    public String getIn2() {
        return in2;
    }

    public void setIn2(String in2) {
        this.in2 = in2;
    }

    public String getIn3() {
        return in3;
    }

    public void setIn3(String in3) {
        this.in3 = in3;
    }

    public String getIn4() {
        return in4;
    }

    public void setIn4(String in4) {
        this.in4 = in4;
    }

    public String getIn5() {
        return in5;
    }

    public void setIn5(String in5) {
        this.in5 = in5;
    }
}
