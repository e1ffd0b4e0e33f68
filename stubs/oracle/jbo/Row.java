/*
 * Stand-in for oracle.jbo.Row of Oracle ADF Business Components, which no reachable registry
 * serves: only the member that com.welveto.wt.util.Trace calls.
 */
package oracle.jbo;

public interface Row {
    Object getAttribute(int index);
}
