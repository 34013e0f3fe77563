package app.binding;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.main.HKTVLibPreference;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each compiled ButterKnife binding (the first commit's _ViewBinding classes and those the processor makes) finds
 * every view it requires, of the type it casts to, in a layout that its class inflates: the layouts its source names
 * (R.layout, or a view-binding class's inflate), else those of the classes that extend or create it (the layout is
 * handed in). A layout whose own view class is still left out of the build is passed over until that class compiles.
 * It runs under the app's own application class, which the app's custom views reach.
 */
@RunWith(RobolectricTestRunner.class)
public class ButterKnifeBindingsTest {

    /**
     * Matches R.layout.name with optional whitespace around the dots; group 1 is the layout name.
     */
    private static final Pattern LAYOUT = Pattern.compile("R\\s*\\.\\s*layout\\s*\\.\\s*(\\w+)");
    /**
     * "ItemCardBinding.inflate(" gives group 1 "ItemCard".
     */
    private static final Pattern VIEW_BINDING = Pattern.compile("\\b(\\w+)Binding\\s*\\.\\s*inflate\\s*\\(");
    /**
     * Relative to the working directory, which must be the module directory.
     */
    private static final Path SOURCES = Paths.get("src/main/java");
    /**
     * Filled lazily by sources() and kept for the rest of the run.
     */
    private static Map<String, String> sources;

    @Test
    public void eachBindingFindsItsViewsInALayoutItsClassInflates() throws Exception {
        // an activity in the app's theme: the app's views take their context for one
        // the guest token package that the start fetches before any screen shows: views read the member state from it
        TokenUtils.OCCTokenPackage guest = new TokenUtils.OCCTokenPackage();
        // Cleared so neither static keeps an editor or token instance from an earlier test; the
        // guest package is then stored under the key they read.
        guest.setGuestAccount(true);
        ReflectionHelpers.setStaticField(HKTVLibPreference.class, "sEditor", null);
        ReflectionHelpers.setStaticField(TokenUtils.class, "sInstance", null);
        HKTVLibPreference.setAndCommit("OCC_TOKEN_PACKAGE", new Gson().toJson(guest));
        // Created but not set up; it only serves as a themed context.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        // Set before the inflater is taken, so layouts resolve the app's theme attributes.
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // the main screen's content container, which MainActivity hands to the views it shows
        ContainerUtils.S_CONTENT_CONTAINER = inflater.inflate(R.layout.activity_main, new FrameLayout(activity), false)
                .findViewById(R.id.ccMain);
        List<String> failures = new ArrayList<>();
        int bound = 0;
        for (String name : viewBindingClassNames()) {
            // Outer$Holder_ViewBinding maps to the target Outer$Holder.
            Class<?> target = Class.forName(name.substring(0, name.length() - "_ViewBinding".length()));
            Constructor<?> bind = Class.forName(name).getConstructor(target, View.class);
            // layouts handed to the class by name must each hold its views; else one of those its code names
            Set<Integer> handed = handedLayouts(target);
            // Every handed layout must bind; otherwise one of the layouts the code names is
            // enough.
            Set<Integer> layouts = handed.isEmpty() ? layoutsOf(target) : handed;
            if (layouts.isEmpty()) {
                failures.add(name + ": no layout found for " + target.getName());
                continue;
            }
            List<String> errors = new ArrayList<>();
            boolean boundOne = false, leftOut = false;
            for (int layout : layouts) {
                String layoutName = inflater.getContext().getResources().getResourceEntryName(layout);
                try {
                    View root = inflater.inflate(layout, new FrameLayout(inflater.getContext()), false);
                    // Each attempt gets a fresh target with no constructor run; an abstract target
                    // is replaced by a concrete subclass.
                    bind.newInstance(allocate(concrete(target)), root);
                    boundOne = true;
                    // For layouts named in code, the first one that binds settles it.
                    if (handed.isEmpty()) break;
                } catch (InvocationTargetException e) {
                    errors.add(layoutName + ": " + e.getCause().getMessage());
                } catch (RuntimeException | LinkageError e) {
                    Throwable cause = e;
                    while (cause.getCause() != null) cause = cause.getCause();
                    if (BindingsInflateTest.isOwnViewLeftOut(cause)) leftOut = true;
                    else errors.add(layoutName + " does not inflate: " + cause);
                }
            }
            // A handed-layout class fails if any layout errs, even if others were left out. A
            // code-named class is skipped only when nothing bound and some layout needed a
            // left-out view.
            if (handed.isEmpty() ? boundOne : errors.isEmpty()) bound++;
            else if (!handed.isEmpty() || !leftOut) failures.add(name + ": " + String.join("; ", errors));
        }
        assertTrue("no binding bound", bound > 0);
        assertTrue(failures.size() + " bindings fail:\n" + String.join("\n", failures), failures.isEmpty());
    }

    /** An instance of the type without running a constructor (a binding only sets its fields). */
    private static Object allocate(Class<?> type) throws ReflectiveOperationException {
        // Unsafe.allocateInstance makes an object without running any constructor. Reflection
        // avoids a compile-time reference to sun.misc.
        Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        field.setAccessible(true);
        Object unsafe = field.get(null);
        return unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type);
    }

    /** The target itself, or for an abstract one the first class in the sources that extends it. */
    private static Class<?> concrete(Class<?> target) throws Exception {
        if (!Modifier.isAbstract(target.getModifiers())) return target;
        // Matches both "extends Foo" and "extends a.b.Foo"; \b keeps FooBar from matching.
        Pattern extending = Pattern.compile("extends\\s+(\\w+\\.)*" + Pattern.quote(target.getSimpleName()) + "\\b");
        for (Map.Entry<String, String> file : sources().entrySet()) {
            if (!extending.matcher(file.getValue()).find()) continue;
            try {
                // The key is a path without extension, so this names a top-level class only.
                Class<?> type = Class.forName(file.getKey().replace('/', '.'));
                if (target.isAssignableFrom(type) && !Modifier.isAbstract(type.getModifiers())) return type;
            } catch (ClassNotFoundException | LinkageError e) {
                // left out of the build
            }
        }
        // If no concrete subclass exists, the abstract type is returned; allocating it then fails
        // and is recorded as that layout's error.
        return target;
    }

    /** The layouts that the target's source file inflates, else those of the files that extend or create it. */
    private static Set<Integer> layoutsOf(Class<?> target) throws Exception {
        // Nested classes share their outermost class's source file.
        Class<?> outer = target;
        while (outer.getEnclosingClass() != null) outer = outer.getEnclosingClass();
        Set<Integer> layouts = new LinkedHashSet<>();
        String source = source(outer.getName().replace('.', '/'));
        if (source != null) addLayouts(source, layouts);
        if (layouts.isEmpty()) {
            // a nested class is also handed its layout by whoever creates its outer class
            Pattern user = Pattern.compile("(extends|new)\\s+(\\w+\\.)*(" + Pattern.quote(target.getSimpleName())
                    + (outer == target ? "" : "|" + Pattern.quote(outer.getSimpleName())) + ")\\b");
            for (String text : sources().values()) {
                // Every layout named anywhere in a matching file is added, not only those near the
                // match.
                if (user.matcher(text).find()) addLayouts(text, layouts);
            }
        }
        return layouts;
    }

    /**
     * The layouts handed to the class by name, each of which its binding is bound on: those that a layout getter
     * (int get...Layout...()) returns in its file or a subclass's, and those in the arguments of its creation (a
     * holder's, in its outer class's file; the outer class's, in the files of its package or that import it).
     */
    private static Set<Integer> handedLayouts(Class<?> target) throws Exception {
        Class<?> outer = target;
        while (outer.getEnclosingClass() != null) outer = outer.getEnclosingClass();
        String own = outer.getName().replace('.', '/'), simple = Pattern.quote(outer.getSimpleName());
        // Matches e.g. "int getItemLayoutId() {"; the brace-balanced body that follows is scanned
        // for layouts.
        Pattern getter = Pattern.compile("\\bint\\s+get\\w*Layout\\w*\\s*\\(\\s*\\)\\s*\\{");
        Pattern extending = Pattern.compile("extends\\s+(\\w+\\.)*" + simple + "\\b");
        Pattern creating = Pattern.compile("\\bnew\\s+(\\w+\\.)*" + simple + "\\s*\\(");
        Pattern holder = Pattern.compile("\\bnew\\s+(\\w+\\.)*" + Pattern.quote(target.getSimpleName()) + "\\s*\\(");
        Set<Integer> layouts = new LinkedHashSet<>();
        for (Map.Entry<String, String> file : sources().entrySet()) {
            String text = file.getValue();
            boolean isOwn = file.getKey().equals(own);
            // Getters count only for a top-level target, in its own file or a subclass's file.
            if (target == outer && (isOwn || extending.matcher(text).find())) addLayouts(getter, text, '{', '}', layouts);
            // A nested holder's layouts come from its creation arguments in its outer class's
            // file.
            if (target != outer && isOwn) addLayouts(holder, text, '(', ')', layouts);
            if (text.contains("package " + outer.getPackage().getName() + ";")
                    || text.contains("import " + outer.getName() + ";")) addLayouts(creating, text, '(', ')', layouts);
        }
        return layouts;
    }

    /** The layouts named in the bracketed text that follows each match. */
    private static void addLayouts(Pattern start, String text, char open, char close, Set<Integer> layouts)
            throws IllegalAccessException {
        Matcher m = start.matcher(text);
        while (m.find()) {
            // depth starts at 1 because each pattern ends at the opening bracket. Brackets inside
            // strings or comments are counted too. Unbalanced text runs to the end of the file.
            int depth = 1, end = m.end();
            while (depth > 0 && end < text.length()) {
                char c = text.charAt(end++);
                if (c == open) depth++;
                else if (c == close) depth--;
            }
            // The scanned text includes the closing bracket.
            Matcher named = LAYOUT.matcher(text.substring(m.end(), end));
            while (named.find()) addLayout(named.group(1), layouts);
        }
    }

    private static void addLayouts(String source, Set<Integer> layouts) throws IllegalAccessException, IOException {
        Matcher m = LAYOUT.matcher(source);
        while (m.find()) addLayout(m.group(1), layouts);
        m = VIEW_BINDING.matcher(source);
        while (m.find()) {
            // a view-binding class written in app.binding names the layout it inflates
            String binding = source("app/binding/" + m.group(1) + "Binding");
            Matcher named = binding == null ? null : LAYOUT.matcher(binding);
            if (named != null && named.find()) addLayout(named.group(1), layouts);
            else addLayout(m.group(1).replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(), layouts);
        }
    }

    private static void addLayout(String name, Set<Integer> layouts) throws IllegalAccessException {
        try {
            Field field = R.layout.class.getField(name);
            // The field's value is the layout's resource id.
            layouts.add(field.getInt(null));
        } catch (NoSuchFieldException e) {
            // not a layout of the app (a library's, or a view-binding class named otherwise)
        }
    }

    private static String source(String path) throws IOException {
        for (String ext : new String[] {".java", ".kt"}) {
            Path file = SOURCES.resolve(path + ext);
            // A .java file is preferred over a .kt file at the same path.
            if (Files.exists(file)) return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        }
        return null;
    }

    /** The sources, by class path (com/x/Y), read once. */
    private static Map<String, String> sources() throws IOException {
        if (sources == null) {
            sources = new LinkedHashMap<>();
            try (Stream<Path> files = Files.walk(SOURCES)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    String name = SOURCES.relativize(file).toString().replace(File.separatorChar, '/');
                    if (!name.endsWith(".java") && !name.endsWith(".kt")) continue;
                    // The key drops the extension, so a .java and a .kt file with the same path
                    // overwrite each other.
                    sources.put(name.substring(0, name.lastIndexOf('.')),
                            new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
                }
            }
        }
        return sources;
    }

    /** Every *_ViewBinding class (top level or nested, not its listeners) in the app's class directory. */
    private static List<String> viewBindingClassNames() throws Exception {
        Set<String> names = new TreeSet<>();
        Enumeration<URL> roots = ButterKnifeBindingsTest.class.getClassLoader().getResources("");
        while (roots.hasMoreElements()) {
            URL url = roots.nextElement();
            if (!"file".equals(url.getProtocol())) continue;
            Path root = Paths.get(url.toURI());
            // Only the root holding the app's R class is scanned, not library or test class
            // directories.
            if (!Files.exists(root.resolve(R.class.getName().replace('.', '/') + ".class"))) continue;
            try (Stream<Path> files = Files.walk(root)) {
                // Listener classes end in _ViewBinding$1 and the like, so the filter excludes
                // them; nested bindings keep '$', which Class.forName accepts.
                files.map(file -> root.relativize(file).toString().replace(File.separatorChar, '/'))
                        .filter(file -> file.endsWith("_ViewBinding.class"))
                        .forEach(file -> names.add(file.substring(0, file.length() - ".class".length()).replace('/', '.')));
            }
        }
        return new ArrayList<>(names);
    }
}
