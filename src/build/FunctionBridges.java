/*
 * Build step (pom.xml, process-classes): gives each compiled class that implements a kotlin FunctionN without the
 * erased invoke(Object...) that bridge. Kotlin's Compose compiler plugin adds the Composer and $changed parameters to
 * the invoke of a class or object implementing a @Composable function type, and kotlinc's bridge for it keeps them
 * unerased (invoke(..., Composer, int) returning Object), so the class has no invoke(Object...) and Compose's own call
 * through the function type threw AbstractMethodError. Kotlin 2.2.21 and 2.4.21 compile it so, whether the class
 * implements the type itself or through an abstract class or interface; no compiler or plugin option changes it.
 * The bridge casts its arguments to the typed invoke's parameters (unboxing primitives) and returns its result.
 * It is added where the class names the FunctionN itself, as every such class here does; FunctionBridgesTest also
 * names a class that would take it through a supertype.
 *
 *     java -cp asm.jar src/build/FunctionBridges.java target/classes
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public class FunctionBridges {
    public static void main(String[] args) throws IOException {
        List<Path> classes;
        // The walk is collected into a list and its stream closed before any class file is
        // rewritten in the loop below.
        try (Stream<Path> files = Files.walk(Path.of(args[0]))) {
            classes = files.filter(f -> f.toString().endsWith(".class")).toList();
        }
        int bridged = 0;
        for (Path file : classes) {
            ClassReader reader = new ClassReader(Files.readAllBytes(file));
            int arity = arity(reader);
            // Interfaces and classes that do not name a FunctionN among their own interfaces are
            // left as they are.
            if (arity < 0) continue;
            // For arity 2 this is (Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;, the
            // descriptor of the erased FunctionN.invoke.
            String erased = "(" + "Ljava/lang/Object;".repeat(arity) + ")Ljava/lang/Object;";
            List<String> invokes = new ArrayList<>();
            reader.accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] exc) {
                    // Static methods cannot implement the interface method, so only instance
                    // invokes taking N parameters are candidates.
                    if (name.equals("invoke") && (access & Opcodes.ACC_STATIC) == 0
                            && Type.getArgumentCount(desc) == arity) {
                        invokes.add(desc);
                    }
                    // With SKIP_CODE and a null visitor, only names and descriptors are read.
                    return null;
                }
            }, ClassReader.SKIP_CODE);
            // The erased invoke is already there. A second run of this step also stops here, so
            // rewriting a class twice adds nothing.
            if (invokes.contains(erased)) continue;
            // kotlinc's own bridge, invoke(..., Composer, int) returning Object, where it made one
            List<String> typed = invokes.stream().filter(d -> d.endsWith(")Ljava/lang/Object;")).toList();
            // With no invoke returning Object, or several, a lone invoke of any return type is
            // used instead.
            if (typed.size() != 1) typed = invokes;
            if (typed.size() != 1) continue; // inherited or ambiguous: FunctionBridgesTest names it
            // COMPUTE_MAXS sizes the new method's stack and locals. The bridge has no branches, so
            // it needs no stack map frames.
            ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
            reader.accept(new Bridger(writer, reader.getClassName(), erased, typed.get(0)), 0);
            // The class file is overwritten in place.
            Files.write(file, writer.toByteArray());
            bridged++;
        }
        System.out.println("FunctionBridges: " + bridged + " classes given invoke(Object...)");
    }

    /** N of the kotlin FunctionN that a class (not an interface) implements itself, else -1. */
    private static int arity(ClassReader reader) {
        if ((reader.getAccess() & Opcodes.ACC_INTERFACE) != 0) return -1;
        for (String type : reader.getInterfaces()) {
            // Only the class's direct interfaces are checked. For example,
            // kotlin/jvm/functions/Function2 gives 2.
            if (type.matches("kotlin/jvm/functions/Function\\d+")) {
                return Integer.parseInt(type.substring("kotlin/jvm/functions/Function".length()));
            }
        }
        return -1;
    }

    /** Copies the class and adds invoke(Object...) calling the typed invoke. */
    private static class Bridger extends ClassVisitor {
        private final String owner, erased, typed;

        Bridger(ClassVisitor next, String owner, String erased, String typed) {
            super(Opcodes.ASM9, next);
            this.owner = owner;
            this.erased = erased;
            this.typed = typed;
        }

        @Override
        public void visitEnd() {
            MethodVisitor m = super.visitMethod(
                    Opcodes.ACC_PUBLIC | Opcodes.ACC_BRIDGE | Opcodes.ACC_SYNTHETIC, "invoke", erased, null, null);
            m.visitCode();
            m.visitVarInsn(Opcodes.ALOAD, 0);
            Type[] params = Type.getArgumentTypes(typed);
            for (int i = 0; i < params.length; i++) {
                // Every erased parameter is a reference taking one slot, so argument i is in local
                // i + 1 even when the typed parameter is a long or double.
                m.visitVarInsn(Opcodes.ALOAD, i + 1);
                Type param = params[i];
                // Type sorts below ARRAY are VOID and the eight primitives, and a parameter is
                // never void.
                if (param.getSort() < Type.ARRAY) { // primitive: unbox
                    Type box = boxOf(param);
                    // A null argument fails here with NullPointerException at unboxing, and a
                    // wrong box type fails with ClassCastException.
                    m.visitTypeInsn(Opcodes.CHECKCAST, box.getInternalName());
                    // For an int parameter this calls Integer.intValue()I.
                    m.visitMethodInsn(Opcodes.INVOKEVIRTUAL, box.getInternalName(), param.getClassName() + "Value",
                            "()" + param.getDescriptor(), false);
                } else if (!param.getDescriptor().equals("Ljava/lang/Object;")) {
                    m.visitTypeInsn(Opcodes.CHECKCAST, param.getInternalName());
                }
            }
            // INVOKEVIRTUAL on the class itself, so a subclass's override of the typed invoke is
            // the one reached.
            m.visitMethodInsn(Opcodes.INVOKEVIRTUAL, owner, "invoke", typed, false);
            Type result = Type.getReturnType(typed);
            if (result.getSort() == Type.VOID) {
                // A void invoke still has to return a value through the erased signature, so it
                // returns Unit.INSTANCE.
                m.visitFieldInsn(Opcodes.GETSTATIC, "kotlin/Unit", "INSTANCE", "Lkotlin/Unit;");
            } else if (result.getSort() < Type.ARRAY) { // primitive: box
                Type box = boxOf(result);
                // For an int result this calls Integer.valueOf(I)Ljava/lang/Integer;.
                m.visitMethodInsn(Opcodes.INVOKESTATIC, box.getInternalName(), "valueOf",
                        "(" + result.getDescriptor() + ")" + box.getDescriptor(), false);
            }
            m.visitInsn(Opcodes.ARETURN);
            // The zeros are replaced by the sizes computed under COMPUTE_MAXS.
            m.visitMaxs(0, 0);
            m.visitEnd();
            super.visitEnd();
        }

        private static Type boxOf(Type primitive) {
            return switch (primitive.getSort()) {
                case Type.BOOLEAN -> Type.getType(Boolean.class);
                case Type.CHAR -> Type.getType(Character.class);
                case Type.BYTE -> Type.getType(Byte.class);
                case Type.SHORT -> Type.getType(Short.class);
                case Type.INT -> Type.getType(Integer.class);
                case Type.FLOAT -> Type.getType(Float.class);
                case Type.LONG -> Type.getType(Long.class);
                // This case also covers DOUBLE. Callers pass only primitive sorts, never VOID.
                default -> Type.getType(Double.class);
            };
        }
    }
}
