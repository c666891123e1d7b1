// Stand-in for the maker's purchase library: the purchases this device holds.
package kit.shared.core.service.purchase;

import java.util.ArrayList;
import java.util.List;

public class PurchaseStore {
  private final List<Purchase> purchases = new ArrayList<>();

  public List<Purchase> getPurchases() {
    return purchases;
  }
}
