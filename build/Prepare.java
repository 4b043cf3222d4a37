import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven in generate-sources (see pom.xml):
 * expands the AARs that Maven copied to target/aar into target/classes (and target/aar-classes, for javac runs by hand), makes R.java for every R package
 * of the app and of the AARs with Debian's aapt (and the resource apk Robolectric reads, with src/main/assets), and writes the
 * list of sources that javac compiles (target/sources.txt): src/main/java less build/excluded.txt, plus stubs/ and R;
 * target/sources-app.txt is the same without R.
 * Arguments: the android-all jar, framework-res.apk.
 */
public class Prepare {
    static final Path T = Paths.get("target");

    public static void main(String[] args) throws Exception {
        Path androidAll = Paths.get(args[0]);
        Path frameworkRes = Paths.get(args[1]);
        if (args.length > 2) jetifierPath = args[2];
        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        expandAars(resDirs, packages);
        Path extra = frameworkExtra(androidAll, frameworkRes);
        aapt(frameworkRes, extra, resDirs, packages);
        sources();
    }

    static List<Path> list(Path dir, String suffix) throws IOException {
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(p -> p.toString().endsWith(suffix) && Files.isRegularFile(p)).sorted().collect(Collectors.toList());
        }
    }

    static String jetifierPath = "";

    /**
     * An AAR whose classes still name the old support library (android.support.*) is run through the
     * jetifier (as an Android build with jetifier enabled does) into target/aar-jetified; others, and
     * libraries that already use androidx, are used as they are. The jetifier's jars come as the third argument (a class path).
     */
    static Path jetify(Path aar) throws IOException {
        boolean old = false;
        if (aar.getFileName().toString().startsWith("androidx.")) return aar;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            ZipEntry e = zip.getEntry("classes.jar");
            if (e != null) old = containsInJar(zip.getInputStream(e));
        }
        if (!old) return aar;
        Path out = T.resolve("aar-jetified").resolve(aar.getFileName());
        Files.createDirectories(out.getParent());
        Files.deleteIfExists(out);
        try {
            List<URL> urls = new ArrayList<>();
            for (String j : jetifierPath.split(java.io.File.pathSeparator)) if (!j.isEmpty()) urls.add(Paths.get(j).toUri().toURL());
            try (URLClassLoader cl = new URLClassLoader(urls.toArray(new URL[0]), Prepare.class.getClassLoader())) {
            Class<?> parser = cl.loadClass("com.android.tools.build.jetifier.core.config.ConfigParser");
            Object config = parser.getMethod("loadDefaultConfig").invoke(parser.getField("INSTANCE").get(null));
            Class<?> configType = cl.loadClass("com.android.tools.build.jetifier.core.config.Config");
            Class<?> processorType = cl.loadClass("com.android.tools.build.jetifier.processor.Processor");
            Object companion = processorType.getField("Companion").get(null);
            Object processor = companion.getClass().getMethod("createProcessor3", configType, boolean.class, boolean.class,
                    boolean.class, boolean.class, boolean.class, String.class)
                    .invoke(companion, config, false, false, true, false, false, null);
            Object mapping = cl.loadClass("com.android.tools.build.jetifier.processor.FileMapping")
                    .getConstructor(java.io.File.class, java.io.File.class).newInstance(aar.toFile(), out.toFile());
            processorType.getMethod("transform2", Set.class, boolean.class, boolean.class)
                    .invoke(processor, Collections.singleton(mapping), true, true);
            }
        } catch (ReflectiveOperationException ex) {
            throw new IOException("jetifier (third argument: its class path) failed on " + aar, ex);
        }
        return out;
    }

    static boolean containsInJar(InputStream in) throws IOException {
        try (ZipInputStream z = new ZipInputStream(in)) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                if (e.getName().endsWith(".class")
                        && new String(z.readAllBytes(), StandardCharsets.ISO_8859_1).contains("android/support/")) return true;
            }
        }
        return false;
    }

    /** classes.jar and libs/*.jar of each AAR into target/classes; res/ (made readable for aapt v1) into target/aar-res. */
    static void expandAars(List<Path> resDirs, Set<String> packages) throws IOException {
        Path classes = T.resolve("classes");
        Files.createDirectories(classes);
        Map<Path, String> xmls = new LinkedHashMap<>();
        for (Path aar0 : list(T.resolve("aar"), ".aar")) {
            String name = aar0.getFileName().toString().replace(".aar", "");
            Path aar = jetify(aar0);
            Path res = T.resolve("aar-res").resolve(name);
            boolean hasR = false;
            String pkg = null;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), classes);
                        unjar(zip.getInputStream(e), T.resolve("aar-classes"));
                    } else if (n.equals("AndroidManifest.xml")) {
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip.getInputStream(e)));
                        if (m.find()) pkg = m.group(1);
                    } else if (n.equals("R.txt")) {
                        hasR = e.getSize() > 0;
                    } else if (n.startsWith("res/") && !e.isDirectory()) {
                        String folder = n.substring(4, n.lastIndexOf('/'));
                        Matcher v = Pattern.compile("-v(\\d+)").matcher(folder);
                        if (v.find() && Integer.parseInt(v.group(1)) > 29) continue;
                        Path out = res.resolve(n);
                        Files.createDirectories(out.getParent());
                        if (n.endsWith(".xml")) {
                            String xml = read(zip.getInputStream(e));
                            Matcher mm = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(xml);
                            while (mm.find()) MACROS.put(mm.group(1), mm.group(2).trim());
                            xmls.put(out, xml);
                        } else {
                            Files.copy(zip.getInputStream(e), out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
            if (Files.isDirectory(res.resolve("res"))) resDirs.add(res.resolve("res"));
            if (hasR && pkg != null) packages.add(pkg);
        }
        for (Map.Entry<Path, String> x : xmls.entrySet()) {
            String folder = x.getKey().getParent().getFileName().toString();
            Files.writeString(x.getKey(), rewrite(x.getValue(), folder));
        }
    }

    static final Map<String, String> MACROS = new HashMap<>();

    static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    static void unjar(InputStream in, Path dir) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
            Path out = dir.resolve(e.getName());
            Files.createDirectories(out.getParent());
            Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** The aapt2 constructs that aapt v1 refuses, written in the older form. */
    static String rewrite(String xml, String folder) {
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        xml = xml.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
        xml = xml.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
        xml = xml.replaceAll("<attr format=\"[^\"]*\" (name=\"android:[^\"]+\")", "<attr $1");
        xml = xml.replaceAll("\\s*<macro name=\"[^\"]+\">[^<]*</macro>", "");
        for (int i = 0; i < 3 && xml.contains("@macro/"); i++) {
            for (Map.Entry<String, String> e : MACROS.entrySet()) xml = xml.replaceAll("@macro/" + e.getKey() + "(?=[\"<\\s])", Matcher.quoteReplacement(e.getValue()));
        }
        if (folder.startsWith("layout")) xml = xml.replaceAll("\"@id/", "\"@+id/");
        return xml;
    }

    /** Framework attributes newer than framework-res.apk (API 29), at their real ids, as a second -I package. */
    static Path frameworkExtra(Path androidAll, Path frameworkRes) throws Exception {
        Path apk = T.resolve("framework-extra.apk");
        if (Files.exists(apk)) return apk;
        Set<String> known = new HashSet<>();
        Process dump = new ProcessBuilder("aapt", "dump", "resources", frameworkRes.toString()).redirectErrorStream(true).start();
        Matcher m = Pattern.compile("android:\\^?attr(?:-private)?/(\\w+)").matcher(read(dump.getInputStream()));
        while (m.find()) known.add(m.group(1));
        dump.waitFor();
        StringBuilder attrs = new StringBuilder("<resources>\n");
        StringBuilder pub = new StringBuilder("<resources>\n");
        try (URLClassLoader cl = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            Class<?> attr = Class.forName("android.R$attr", false, cl);
            for (Field f : attr.getFields()) {
                int id = f.getInt(null);
                if (!known.add(f.getName()) || (id & 0xffff0000) != 0x01010000) continue;
                attrs.append("  <attr name=\"").append(f.getName()).append("\" format=\"reference|string|integer|boolean|color|float|dimension|fraction|enum|flags\"/>\n");
                pub.append("  <public type=\"attr\" name=\"").append(f.getName()).append("\" id=\"0x").append(Integer.toHexString(id)).append("\"/>\n");
            }
        }
        Path dir = T.resolve("framework-extra");
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/attrs.xml"), attrs + "</resources>\n");
        Files.writeString(dir.resolve("res/values/public.xml"), pub + "</resources>\n");
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        run("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(), "-S", dir.resolve("res").toString(),
            "-I", frameworkRes.toString(), "-F", apk.toString());
        return apk;
    }

    /** R.java for the manifest's package, each R package that the sources import, and each AAR package. */
    static void aapt(Path frameworkRes, Path extra, List<Path> aarRes, Set<String> packages) throws Exception {
        Path gen = T.resolve("generated-sources/r");
        Set<String> own = new HashSet<>();
        Pattern rImport = Pattern.compile("\\b((?:[a-z_][\\w]*\\.)+)R(?:\\.\\w+|;)");
        for (Path root : List.of(Paths.get("src/main/java"), Paths.get("stubs"))) {
            for (Path f : list(root, ".java")) {
                Matcher m = rImport.matcher(Files.readString(f));
                while (m.find()) own.add(m.group(1).substring(0, m.group(1).length() - 1));
            }
        }
        // Hand-written R classes of the project stay as they are.
        for (Path f : list(Paths.get("src/main/java"), "/R.java")) {
            own.remove(f.getParent().toString().substring("src/main/java/".length()).replace('/', '.'));
        }
        own.removeIf(p -> p.startsWith("android.") && !p.startsWith("android.mobileapp") || p.equals("android"));
        packages.addAll(own);
        packages.remove("com.valvirex.dragoon");
        deleteTree(gen);
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
            "-M", "src/main/AndroidManifest.xml", "-J", gen.toString(), "-F", T.resolve("resources.ap_").toString(),
            "-I", frameworkRes.toString(), "-I", extra.toString(), "-S", "src/main/res", "-A", "src/main/assets"));
        for (Path r : aarRes) { cmd.add("-S"); cmd.add(r.toString()); }
        cmd.add("--extra-packages");
        cmd.add(String.join(":", packages));
        run(cmd.toArray(new String[0]));
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }

    /** src/main/java less build/excluded.txt (paths under src/main/java) and the A.N pieces, plus stubs/. */
    static void sources() throws IOException {
        Set<String> excluded = new HashSet<>();
        Path ex = Paths.get("build/excluded.txt");
        if (Files.exists(ex)) {
            for (String l : Files.readAllLines(ex)) {
                l = l.trim();
                if (!l.isEmpty() && !l.startsWith("#")) excluded.add(l.split("\\s+")[0]);
            }
        }
        StringBuilder out = new StringBuilder();
        Path src = Paths.get("src/main/java");
        for (Path f : list(src, ".java")) {
            String rel = src.relativize(f).toString();
            if (excluded.contains(rel) || f.getFileName().toString().matches(".*\\.\\d+\\.java")) continue;
            out.append('"').append(f.toAbsolutePath()).append("\"\n");
        }
        for (Path f : list(Paths.get("stubs"), ".java")) out.append('"').append(f.toAbsolutePath()).append("\"\n");
        Files.writeString(T.resolve("sources-app.txt"), out.toString());
        for (Path f : list(T.resolve("generated-sources/r"), ".java")) out.append('"').append(f.toAbsolutePath()).append("\"\n");
        Files.writeString(T.resolve("sources.txt"), out.toString());
    }

    static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }
}
