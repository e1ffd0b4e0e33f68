/*
 * Stand-in for oracle.jbo.ViewObject of Oracle ADF Business Components, which no reachable
 * registry serves: only the members that com.welveto.wt.util.Trace calls.
 */
package oracle.jbo;

public interface ViewObject {
    void executeQuery();

    boolean hasNext();

    Row next();

    int getAttributeCount();
}
