// Makes the kotlin-android-extensions compiler plugin (kotlinx.android.synthetic, @Parcelize) load in the
// plain kotlin compiler that kotlin-maven-plugin runs: its IntelliJ references are mapped back from the
// embeddable compiler's relocated package, and the "no longer supported" error since Kotlin 1.8 is removed.
import org.objectweb.asm.*
import org.objectweb.asm.commons.*
import java.util.zip.*

def src = new File(project.build.directory, 'kae/kotlin-android-extensions.jar')
def out = new File(project.build.directory, 'kae/kotlin-android-extensions-fixed.jar')
def remapper = new Remapper() {
    String map(String name) { name.startsWith('org/jetbrains/kotlin/com/intellij/') ? name.substring(21) : name }
}
new ZipOutputStream(new FileOutputStream(out)).withCloseable { zos ->
    new ZipFile(src).withCloseable { zip ->
        zip.entries().each { e ->
            def bytes = zip.getInputStream(e).bytes
            if (e.name.endsWith('.class')) {
                def cw = new ClassWriter(0)
                ClassVisitor cv = new ClassRemapper(cw, remapper)
                if (e.name.endsWith('AndroidComponentRegistrar$Companion.class')) {
                    cv = new ClassVisitor(Opcodes.ASM9, cv) {
                        MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] exc) {
                            def mv = super.visitMethod(access, name, desc, sig, exc)
                            if (name != 'reportRemovedError') return mv
                            mv.visitCode(); mv.visitInsn(Opcodes.RETURN); mv.visitMaxs(0, 2); mv.visitEnd()
                            return null
                        }
                    }
                }
                new ClassReader(bytes).accept(cv, 0)
                bytes = cw.toByteArray()
            }
            zos.putNextEntry(new ZipEntry(e.name)); zos.write(bytes); zos.closeEntry()
        }
    }
}
