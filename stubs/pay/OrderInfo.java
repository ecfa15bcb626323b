// Stand-in for the union (game-pay) SDK's order description handed to its cashier (pay.OrderInfo).
// The callers only pass it on; there is no order server here, so none is ever made.
package pay;

public class OrderInfo {
}
