package localserver;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Runs a test in Robolectric with a fresh replacement server: started before the application is
 * created, so that BaseApplication's first call reaches it, and pointed at by the app's one
 * setting, the system property idc.server. The package is shared with the sandbox, so a test reads
 * {@link #server} (SMS codes, marking a part paid) as the runner started it.
 */
public class ServerRunner extends RobolectricTestRunner {

    public static LocalServer server;

    public ServerRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("localserver").build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        if (server != null) server.stop();
        server = LocalServer.start(0);
        System.setProperty("idc.server", server.baseUrl());
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
