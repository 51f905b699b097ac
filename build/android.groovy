// Android build steps Maven has no plugin for (run by gmavenplus in generate-sources):
// 1. unpack each aar and put its classes.jar on the classpath;
// 2. run Debian's aapt over the app's and the aars' resources: R classes and target/resources.ap_;
// 3. compile against android-all without its Kotlin 1.9 module files, which Kotlin 1.7 rejects;
// 4. ready the kotlin-android-extensions plugin for the plain (non-embeddable) compiler;
// 5. add stubs/ as source and resource roots, and write Robolectric's test_config.properties.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.model.Resource
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.commons.ClassRemapper
import org.objectweb.asm.commons.Remapper
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aars')
new File(target, 'tmp').mkdirs()

// Rewrites every class of a jar through a name mapping.
def remapJar = { File from, File to, Closure<String> map ->
    def remapper = new Remapper() {
        @Override String map(String name) { map(name) }
    }
    to.parentFile.mkdirs()
    new ZipFile(from).withCloseable { zip ->
        new ZipOutputStream(new FileOutputStream(to)).withCloseable { out ->
            zip.entries().each { ZipEntry e ->
                byte[] data = zip.getInputStream(e).bytes
                if (e.name.endsWith('.class')) {
                    def writer = new ClassWriter(0)
                    new ClassReader(data).accept(new ClassRemapper(writer, remapper), 0)
                    data = writer.toByteArray()
                }
                out.putNextEntry(new ZipEntry(e.name))
                out.write(data)
                out.closeEntry()
            }
        }
    }
}

// Old support-library names used by refresh-layout-kernel, to their AndroidX classes.
def supportToAndroidx = [
    'android/support/v4/view/ViewPager': 'androidx/viewpager/widget/ViewPager',
    'android/support/v7/widget/RecyclerView': 'androidx/recyclerview/widget/RecyclerView',
    'android/support/design/widget/AppBarLayout': 'com/google/android/material/appbar/AppBarLayout',
    'android/support/design/widget/CoordinatorLayout': 'androidx/coordinatorlayout/widget/CoordinatorLayout',
    'android/support/v4/view/': 'androidx/core/view/',
    'android/support/v4/widget/': 'androidx/core/widget/',
    'android/support/v4/content/': 'androidx/core/content/',
    'android/support/v4/graphics/': 'androidx/core/graphics/',
    'android/support/v4/util/': 'androidx/core/util/',
    'android/support/annotation/': 'androidx/annotation/',
]
def jetify = { String name ->
    def hit = supportToAndroidx.find { name.startsWith(it.key) }
    hit ? hit.value + name.substring(hit.key.length()) : name
}

def handler = new DefaultArtifactHandler('aar')
handler.addedToClasspath = true
def resDirs = []
def packages = []
project.artifacts.each { a ->
    if (a.type == 'aar') {
        def dir = new File(aarRoot, "${a.artifactId}-${a.version}")
        if (!dir.exists()) {
            new ZipFile(a.file).withCloseable { zip ->
                zip.entries().findAll { !it.directory }.each { ZipEntry e ->
                    def out = new File(dir, e.name)
                    out.parentFile.mkdirs()
                    out.bytes = zip.getInputStream(e).bytes
                }
            }
            // aapt1 does not read aapt2's <id name="x"/> shorthand.
            def values = new File(dir, 'res/values')
            if (values.isDirectory()) values.eachFileMatch(~/.*\.xml/) { f ->
                f.text = f.text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            }
            def classes = new File(dir, 'classes.jar')
            if (a.artifactId == 'refresh-layout-kernel') {
                def jetified = new File(dir, 'classes-androidx.jar')
                remapJar(classes, jetified, jetify)
                classes.delete()
                jetified.renameTo(classes)
            }
        }
        a.file = new File(dir, 'classes.jar')
        a.artifactHandler = handler
        def res = new File(dir, 'res')
        if (res.isDirectory() && res.list().length > 0) {
            resDirs << res
            packages << new groovy.xml.XmlSlurper().parse(new File(dir, 'AndroidManifest.xml')).@package.text()
        }
    } else if (a.artifactId == 'android-all') {
        def stripped = new File(target, "android-all/android-all-${a.version}.jar")
        if (!stripped.exists()) {
            stripped.parentFile.mkdirs()
            new ZipFile(a.file).withCloseable { zip ->
                new ZipOutputStream(new FileOutputStream(stripped)).withCloseable { out ->
                    zip.entries().findAll { !it.name.endsWith('.kotlin_module') }.each { ZipEntry e ->
                        out.putNextEntry(new ZipEntry(e.name))
                        out << zip.getInputStream(e)
                        out.closeEntry()
                    }
                }
            }
        }
        a.file = stripped
    }
}

// R for the app and for every library package whose bytecode reads its own R.
def rDir = new File(target, 'generated-sources/r')
rDir.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch',
           '-M', "$base/src/main/AndroidManifest.xml", '-S', "$base/src/main/res"]
resDirs.each { cmd += ['-S', it.path] }
if (new File(base, 'src/main/assets').isDirectory()) cmd += ['-A', "$base/src/main/assets"]
cmd += ['-I', project.properties['framework.res'], '-J', rDir.path,
        '--extra-packages', packages.unique().join(':'), '-F', new File(target, 'resources.ap_').path]
def proc = cmd.execute()
def err = new StringBuilder()
proc.consumeProcessOutput(System.out, err)
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n$err")

// kotlin-android-extensions is built for the embeddable compiler; kotlin-maven-plugin runs the plain one.
def kae = new File(target, 'kae/kae-plain.jar')
if (!kae.exists()) {
    def prefix = 'org/jetbrains/kotlin/com/intellij/'
    remapJar(new File(target, 'kae/kae.jar'), kae) { String n ->
        n.startsWith(prefix) ? 'com/intellij/' + n.substring(prefix.length()) : n
    }
}

project.addCompileSourceRoot(rDir.path)
project.addCompileSourceRoot(new File(base, 'stubs/java').path)
project.addTestCompileSourceRoot(new File(base, 'stubs/server/java').path)
project.addTestCompileSourceRoot(new File(base, 'stubs/launcher/java').path)
project.addResource(new Resource(directory: new File(base, 'stubs/resources').path))
project.addTestResource(new Resource(directory: new File(base, 'stubs/server/resources').path))

def testConfig = new File(target, 'test-classes/com/android/tools/test_config.properties')
testConfig.parentFile.mkdirs()
testConfig.text = """android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=${new File(target, 'resources.ap_')}
android_custom_package=com.rs.weather.box
"""
