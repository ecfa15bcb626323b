/*
 * Receives a GridOp describing the grid when a breakpoint change is reported.
 */
package app.grid;

public interface BreakPointListener {

    void onBreakPointChange(GridOp callback);

}
