// Stand-in for the billing and coupon services: unpaid, billing finds no purchases and every coupon code is refused.
package kit.shared.core.service.purchase;

import com.obnomex.events.EventCenter;

public class PurchaseManager {
  private final PurchaseStore store = new PurchaseStore();

  public PurchaseStore getPurchaseStore() {
    return store;
  }

  public void restorePurchases() {
    EventCenter.post("evRestorePurchasesDone", store);
  }

  public boolean redeemCoupon(String code) {
    return false;
  }
}
