package app.binding;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.talterio.android.hktvmall.R;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Each compiled binding class of app.binding, app.ui.binding and databinding that inflates its own layout finds
 * every view it looks up there, of the type it casts to (bind-only bindings are reached through the
 * layouts that include them). A layout whose own view class is still left out of the build is passed
 * over until that class compiles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingsInflateTest {

    @Test
    public void eachBindingFindsItsViewsInItsInflatedLayout() throws Exception {
        // Layouts resolve theme attributes, so they are inflated in the app's theme.
        Context themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // SimpleDraweeView needs Fresco set up; on the JVM its pools hold Java memory, not native
        Fresco.initialize(themed, ImagePipelineConfig.newBuilder(themed)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build(), null, false);
        LayoutInflater inflater = LayoutInflater.from(themed);
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (String name : bindingClassNames()) {
            Class<?> type = Class.forName(name);
            // The name pattern can match classes that are not view bindings; these are skipped.
            if (!ViewBinding.class.isAssignableFrom(type)) continue;
            // An instance method named inflate returns null here and is treated as absent.
            Method inflate = staticMethod(type, "inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            try {
                Object binding;
                if (inflate != null) {
                    // The parent only supplies layout params for the root; false keeps the root
                    // detached.
                    binding = inflate.invoke(null, inflater, new FrameLayout(themed), false);
                } else {
                    // A binding with neither inflate is bind-only and is skipped.
                    inflate = staticMethod(type, "inflate", LayoutInflater.class);
                    if (inflate == null) continue;
                    binding = inflate.invoke(null, inflater);
                }
                ((ViewBinding) binding).getRoot();
                inflated++;
            } catch (InvocationTargetException e) {
                // The missing-class error sits at the bottom of the cause chain.
                Throwable cause = e.getCause();
                while (cause.getCause() != null) cause = cause.getCause();
                // Only missing project view classes are skipped; every other failure is collected,
                // so one run reports all of them.
                if (isOwnViewLeftOut(cause)) continue;
                failures.add(type.getName() + ": " + e.getCause().getMessage() + " <- " + cause);
            }
        }
        // Guards against a scan that finds nothing, which would otherwise pass.
        assertTrue("no binding inflated", inflated > 0);
        assertTrue(failures.size() + " bindings fail:\n" + String.join("\n", failures), failures.isEmpty());
    }

    /** A view class of the project's own that is still left out of the build (build-excludes.txt). */
    static boolean isOwnViewLeftOut(Throwable cause) {
        // String.valueOf turns a null message into "null". NoClassDefFoundError names use slashes,
        // which are turned into dots before the prefix check.
        String message = String.valueOf(cause.getMessage()).replace('/', '.');
        return (cause instanceof ClassNotFoundException || cause instanceof NoClassDefFoundError)
                && (message.startsWith("com.talterio.") || message.startsWith("com.solnobex."));
    }

    private static Method staticMethod(Class<?> type, String name, Class<?>... parameters) {
        try {
            Method method = type.getMethod(name, parameters);
            return Modifier.isStatic(method.getModifiers()) ? method : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /** The top-level binding classes of those packages, from the class path's directories. */
    private static List<String> bindingClassNames() throws Exception {
        // The TreeSet drops duplicates found under several class-path roots and gives a stable
        // order.
        Set<String> names = new TreeSet<>();
        for (String pkg : new String[] {"app.binding", "app.ui.binding", "databinding"}) {
            Enumeration<URL> dirs = BindingsInflateTest.class.getClassLoader().getResources(pkg.replace('.', '/'));
            while (dirs.hasMoreElements()) {
                URL url = dirs.nextElement();
                // Only directory entries are listed; bindings inside jars are not found.
                if (!"file".equals(url.getProtocol())) continue;
                for (String file : new File(url.toURI()).list()) {
                    // \w excludes '$', so nested classes are skipped; FooBinding.class and
                    // FooBinding2.class both match.
                    if (file.matches("\\w+Binding\\d*\\.class")) {
                        names.add(pkg + "." + file.substring(0, file.length() - ".class".length()));
                    }
                }
            }
        }
        return new ArrayList<>(names);
    }
}
