package evromex.wstrans;

/**
 * Response of the transacciones operation: the string out.
 */
public class TransaccionesResponse implements java.io.Serializable {
    private String out;

    public TransaccionesResponse() {
    }

    public String getOut() {
        return out;
    }

    public void setOut(String out) {
        this.out = out;
    }
}
