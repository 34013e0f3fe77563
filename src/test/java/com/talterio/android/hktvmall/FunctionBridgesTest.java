package com.talterio.android.hktvmall;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import org.junit.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Every compiled class that implements a kotlin FunctionN, itself or through its supertypes, has the erased
 * invoke(Object...) through which Compose (and any caller of the function type) calls it. Kotlin's Compose plugin
 * leaves it out of a class that implements a @Composable function type, and the build step
 * src/build/FunctionBridges.java adds it: without it the screen that hands such a class to Compose throws
 * AbstractMethodError when it shows.
 */
public class FunctionBridgesTest {

    /** A class file's supertypes and the invoke descriptors it implements (not abstract). */
    private record Info(boolean concrete, List<String> supertypes, List<String> invokes) {}

    /**
     * Keyed by internal names such as kotlin/jvm/functions/Function1. Filled from target/classes
     * first, then from the class path as supertypes are looked up.
     */
    private final Map<String, Info> infos = new HashMap<>();
    /**
     * Caches each type's arities, so a supertype shared by many classes is walked once.
     */
    private final Map<String, Set<Integer>> arities = new HashMap<>();

    @Test
    public void everyFunctionClassHasTheErasedInvoke() throws IOException {
        List<String> compiled = new ArrayList<>();
        // Relative to the working directory. Files.walk throws if target/classes is not there.
        Path classes = Path.of("target/classes");
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                compiled.add(read(Files.readAllBytes(file)));
            }
        }
        List<String> missing = new ArrayList<>();
        for (String name : compiled) {
            // Abstract classes and interfaces are skipped. Any concrete subclass is in the list
            // and is checked in its own right.
            if (!infos.get(name).concrete()) continue;
            for (int arity : arities(name)) {
                // For Function2 the descriptor is
                // (Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;, and for Function0 it
                // is ()Ljava/lang/Object;.
                if (!implementsInvoke(name, "(" + "Ljava/lang/Object;".repeat(arity) + ")Ljava/lang/Object;")) {
                    missing.add(name.replace('/', '.') + " Function" + arity);
                }
            }
        }
        // Comparing against an empty string makes the failure message list every missing class and
        // arity, one per line.
        assertEquals("classes without their erased invoke", "", String.join("\n", missing));
    }

    private String read(byte[] bytes) {
        ClassReader reader = new ClassReader(bytes);
        List<String> supertypes = new ArrayList<>(List.of(reader.getInterfaces()));
        // Only java/lang/Object has no super name.
        if (reader.getSuperName() != null) supertypes.add(reader.getSuperName());
        List<String> invokes = new ArrayList<>();
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] exceptions) {
                // Abstract declarations and static methods named invoke do not implement the
                // function, so they are not recorded. Interface default methods are recorded.
                if (name.equals("invoke") && (access & (Opcodes.ACC_ABSTRACT | Opcodes.ACC_STATIC)) == 0) {
                    invokes.add(desc);
                }
                // Returning null skips the method's contents, which only the signature is needed
                // for.
                return null;
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        boolean concrete = (reader.getAccess() & (Opcodes.ACC_ABSTRACT | Opcodes.ACC_INTERFACE)) == 0;
        infos.put(reader.getClassName(), new Info(concrete, supertypes, invokes));
        return reader.getClassName();
    }

    /** The class's own or a supertype's class file (from the class path when it is not in target/classes). */
    private Info info(String name) {
        if (!infos.containsKey(name)) {
            try (InputStream in = ClassLoader.getSystemResourceAsStream(name + ".class")) {
                // A type not found on the class path counts as abstract, with no supertypes and no
                // invokes, so the walk ends there instead of failing.
                if (in == null) infos.put(name, new Info(false, List.of(), List.of()));
                else read(in.readAllBytes());
            } catch (IOException e) {
                throw new IllegalStateException(name, e);
            }
        }
        return infos.get(name);
    }

    /** Each N of a kotlin FunctionN that the type implements. */
    private Set<Integer> arities(String name) {
        Set<Integer> found = arities.get(name);
        if (found == null) {
            found = new HashSet<>();
            // "kotlin/jvm/functions/Function22" gives 22. The digits are required, so a name
            // without them adds nothing.
            if (name.matches("kotlin/jvm/functions/Function\\d+")) {
                found.add(Integer.parseInt(name.substring("kotlin/jvm/functions/Function".length())));
            }
            for (String supertype : info(name).supertypes()) found.addAll(arities(supertype));
            arities.put(name, found);
        }
        return found;
    }

    private boolean implementsInvoke(String name, String desc) {
        Info info = info(name);
        // The invoke may come from any superclass or from an interface's default method. Any one
        // match along the hierarchy is enough.
        return info.invokes().contains(desc) || info.supertypes().stream().anyMatch(s -> implementsInvoke(s, desc));
    }
}
