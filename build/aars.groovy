// Maven resolves AARs but puts none on a class path: unpack each into target/aars/, point the artifact at its
// classes.jar, then let Debian's aapt make R.java for the app's packages and each AAR's, and the resources apk.
import java.util.zip.ZipFile

def target = new File(project.build.directory)
def resDirs = [], packages = new LinkedHashSet(project.properties['r.packages'].split(/[\s,]+/).findAll { it })
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aars/${a.groupId}-${a.artifactId}-${a.baseVersion}")
    if (!dir.exists()) {
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().findAll { !it.directory }.each { e ->
                def f = new File(dir, e.name); f.parentFile.mkdirs()
                f.bytes = zip.getInputStream(e).bytes
            }
        }
    }
    def jar = new File(dir, 'classes.jar')
    if (!jar.exists()) { dir.mkdirs(); new java.util.jar.JarOutputStream(new FileOutputStream(jar)).close() }
    a.file = jar
    a.artifactHandler.addedToClasspath = true
    if (new File(dir, 'res').exists()) resDirs << new File(dir, 'res')
    def manifest = new File(dir, 'AndroidManifest.xml')
    if (manifest.exists()) packages << (manifest.text =~ /package="([^"]+)"/)[0][1]
}

def base = project.basedir
def gen = new File(target, 'generated-sources/aapt'), apk = new File(target, 'android/resources.ap_')
gen.mkdirs(); apk.parentFile.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', "$base/src/main/AndroidManifest.xml", '-I', '/usr/share/android-framework-res/framework-res.apk',
           '-S', "$base/src/main/res"]
resDirs.each { cmd += ['-S', it.path] }
if (new File(base, 'src/main/assets').exists()) cmd += ['-A', "$base/src/main/assets"]
cmd += ['-J', gen.path, '--extra-packages', packages.join(':'), '-F', apk.path]
def p = new ProcessBuilder(cmd.collect { it.toString() }).redirectErrorStream(true).start()
def text = p.inputStream.text
if (p.waitFor() != 0) throw new RuntimeException("aapt failed:\n$text")
project.addCompileSourceRoot(gen.path)
