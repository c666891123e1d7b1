// Stand-in for the sign-in service: any non-empty e-mail and password sign in, and no purchase is granted.
package kit.shared.core.service.account;

public class AccountService {
  public static boolean signIn(String email, String password) {
    return !email.isEmpty() && !password.isEmpty();
  }
}
