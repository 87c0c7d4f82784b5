package app.security.password.change;


public class PasswordValidator {

    public app.parse.PasswordValidator rules;

    public PasswordValidator() {
        rules = new app.parse.PasswordValidator();
    }

    /**
     * Returns "OK" only if all checks pass in order: current not empty, new password rules,
     * confirmation present, exact case-sensitive match. An empty string from the rules means
     * pass.
     */
    public String validate(String currentPassword, String newPassword, String confirmPassword) {

        String result = rules.validateNotEmpty(currentPassword);
        if (result.equalsIgnoreCase("")) {

            result = rules.validatePassword(newPassword);
            if (result.equalsIgnoreCase("")) {
                if (confirmPassword.length() == 0) {
                    result = "Please enter confirm password";
                } else if (!newPassword.equals(confirmPassword)) {
                    result = "New and Confirm Password do not Match";
                } else {
                    result = "OK";
                }
            } else {
                // Any new-password rule failure is replaced by this fixed message.
                result = "Enter Valid New Password.";
            }
        }

        return result;
    }
}
