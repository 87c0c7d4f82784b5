package com.valterix.valterix;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import java.lang.reflect.Method;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.TestEnvironment;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the local backend replacement (stubs/backend, package backend) kept out of the
 * sandbox, so that one server serves every test class of the run, and with the manifest's content
 * providers installed before the application starts, as Android does (the libraries initialise
 * through them). Retrofit picks its platform from java.vm.name: on a device ("Dalvik") it answers
 * callbacks on the main thread, as the app expects; here its Platform class is initialised once per
 * sandbox as on a device, without other libraries seeing that name. A device also has an ANDROID_ID
 * (the app sends it as its udid header); Robolectric's settings have none, so each test gets one.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend.")
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        TestEnvironment environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, sandbox.getRobolectricClassLoader());
        } finally {
            System.setProperty("java.vm.name", vmName);
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        Object app = loader.loadClass("org.robolectric.RuntimeEnvironment").getMethod("getApplication").invoke(null);
        Object resolver = app.getClass().getMethod("getContentResolver").invoke(app);
        loader.loadClass("android.provider.Settings$Secure").getMethod("putString", loader.loadClass("android.content.ContentResolver"),
                String.class, String.class).invoke(null, resolver, "android_id", "robolectric-device");
    }
}
