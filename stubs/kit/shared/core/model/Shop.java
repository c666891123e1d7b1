// Stand-in for the maker's shop: the products that config.json lists.
package kit.shared.core.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class Shop {
  private final JSONArray products;

  public Shop(JSONArray products) {
    this.products = products == null ? new JSONArray() : products;
  }

  public Product getProduct(String productId) {
    for (int i = 0; i < products.length(); i++) {
      JSONObject product = products.optJSONObject(i);
      if (productId.equals(product.optString("id"))) {
        return new Product(product.optString("title"));
      }
    }
    return null;
  }
}
