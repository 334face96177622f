// Stand-in for the User Messaging Platform's form error: the consent service is not rebuilt here.
package com.google.android.ump;

public class FormError {
}
