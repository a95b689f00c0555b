package com.galtenix.stubserver;

/**
 * What only a test may do to the platform server stand-in: change the game's real-name settings,
 * and mark an order paid (the stand-in itself never takes money).
 */
public final class PlatformControl {

    private PlatformControl() {
    }

    public static void realName(PlatformServer server, boolean check, boolean beforePay) {
        server.realNameCheck = check;
        server.payCertification = beforePay;
    }

    /** The order made by the sign request for the game's order id, marked paid; false when there is none. */
    public static boolean markPaid(PlatformServer server, String gameOrderId) {
        PlatformServer.Order order = server.orders.get(gameOrderId);
        if (order != null) {
            order.paid = true;
        }
        return order != null;
    }
}
