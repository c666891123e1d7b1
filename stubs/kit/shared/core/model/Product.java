// Stand-in for the maker's shop: one product.
package kit.shared.core.model;

public class Product {
  private final String title;

  public Product(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }
}
