// Stand-in for the maker's purchase library: one purchase, a code, a trial or a bought product.
package kit.shared.core.service.purchase;

public class Purchase {
  public enum Type { CODE, TRIAL, SINGLE, ABO }

  private final Type type;
  private final String code;
  private final String productId;

  public Purchase(Type type, String code, String productId) {
    this.type = type;
    this.code = code;
    this.productId = productId;
  }

  public Type getType() {
    return type;
  }

  public boolean isCode() {
    return type == Type.CODE;
  }

  public boolean isTrial() {
    return type == Type.TRIAL;
  }

  public String getCode() {
    return code;
  }

  public String getProductId() {
    return productId;
  }
}
