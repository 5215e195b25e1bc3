/*
 * Instrumentation test case bound to the base Application class; it defines no tests.
 */
package org.zalbevik.suzhouculture;

import android.app.Application;
import android.test.ApplicationTestCase;

public class ApplicationTest extends ApplicationTestCase<Application> {
    public ApplicationTest() {
        super(Application.class);
    }
}
