/*
 * Unpacks Android library archives, merges their jar classes into the main or test output tree and
 * gathers each library's res folder after rewriting it into a form aapt accepts. main drives the
 * steps in order: it reads the library lists, handles runtime archives before test ones, makes a
 * single aapt run and then writes the properties file, which it reaches only after aapt exits with
 * status zero. Marker files written after each unpack and each jar extraction, and an existing
 * res-aapt folder, let a repeated build skip work already done.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven in generate-sources: Maven puts no AAR on a class path, so this unpacks
 * the AARs listed by dependency:build-classpath (target/aar-runtime.txt, target/aar-test.txt),
 * copies their classes into target/classes (test-only ones into target/test-classes), rewrites the
 * few library resources that aapt v1 rejects, runs one aapt package over the app's and the
 * libraries' resources (giving every R with equal ids) and writes the test_config.properties that
 * Robolectric reads.
 * Arguments: project dir, target dir, framework-res.apk.
 */
public class PrepareAndroid {
    /**
     * Written into the Robolectric config as the custom package.
     */
    static final String APP_PACKAGE = "com.aldenex.tv.remote.control.any.forall";
    /**
     * Appended after the library packages, so the set keeps it last; if a library already uses it,
     * the duplicate is dropped.
     */
    static final String ID_PACKAGE = "com.aldenex.tv.remote.control.any.tv";

    public static void main(String[] args) throws Exception {
        Path project = Paths.get(args[0]);
        Path target = Paths.get(args[1]);
        String frameworkRes = args[2];
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");
        Path unpacked = target.resolve("aar");

        List<Path> runtime = readList(target.resolve("aar-runtime.txt"));
        List<Path> test = readList(target.resolve("aar-test.txt"));
        // An archive on both lists counts as runtime only, so its classes go to target/classes and
        // never also to test-classes.
        test.removeAll(runtime);

        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        for (Path aar : runtime) {
            Path dir = unpack(aar, unpacked);
            copyClasses(dir, classes);
            Path res = dir.resolve("res");
            // A library with no res folder, or an empty one, adds neither a -S folder nor an extra
            // package.
            if (Files.isDirectory(res) && hasEntries(res)) {
                resDirs.add(fixResources(res, dir.resolve("res-aapt")));
                // Every library with resources must have a manifest with a package attribute, or
                // manifestPackage throws and the build stops.
                packages.add(manifestPackage(dir));
            }
        }
        for (Path aar : test) {
            copyClasses(unpack(aar, unpacked), testClasses);
        }

        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        Path apk = target.resolve("app-resources.apk");
        Path manifest = project.resolve("src/main/AndroidManifest.xml");
        packages.add(ID_PACKAGE);
        // -m makes aapt write R.java into package folders under gen; the app's res comes first
        // among the -S folders, so it wins over library resources of the same name, and
        // --auto-add-overlay accepts resources that only the later folders define.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", frameworkRes, "-J", gen.toString(), "-F", apk.toString(),
                "-S", project.resolve("src/main/res").toString()));
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        Path assets = project.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        cmd.add("--extra-packages");
        // Colon-joined, e.g. library packages a.b and c.d give a.b:c.d followed by the id package,
        // and aapt emits an R for each.
        cmd.add(String.join(":", packages));
        // inheritIO sends aapt's output to the build log; waitFor blocks until it ends.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Absolute paths let Robolectric find the files from any working directory.
        Files.writeString(config, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    private static boolean hasEntries(Path dir) throws IOException {
        // Closing the stream releases the directory handle that Files.list keeps open.
        try (Stream<Path> s = Files.list(dir)) {
            return s.findAny().isPresent();
        }
    }

    static List<Path> readList(Path file) throws IOException {
        // A missing list file means no archives; trim drops a trailing newline.
        String text = Files.exists(file) ? Files.readString(file).trim() : "";
        List<Path> list = new ArrayList<>();
        // Split on the platform path separator, a colon on Unix and a semicolon on Windows; empty
        // pieces are skipped, so an empty file gives an empty list.
        for (String p : text.split(java.io.File.pathSeparator)) {
            if (!p.isEmpty()) {
                list.add(Paths.get(p));
            }
        }
        return list;
    }

    static Path unpack(Path aar, Path into) throws IOException {
        // Named after the archive minus .aar, e.g. foo-1.2.aar unpacks to aar/foo-1.2.
        Path dir = into.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
        Path stamp = dir.resolve(".unpacked");
        // The stamp is written last, so an interrupted unpack is redone on the next run.
        if (Files.exists(stamp)) {
            return dir;
        }
        unzip(Files.newInputStream(aar), dir);
        Path libs = dir.resolve("libs");
        // Created even when the archive has no libs, so copyClasses can list it without failing.
        Files.createDirectories(libs);
        Files.writeString(stamp, "");
        return dir;
    }

    static void unzip(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // Entries whose normalized path leaves dir, such as ../x, are skipped.
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) {
                    continue;
                }
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    // Copies only the current entry, since the zip stream ends each read at the
                    // entry boundary.
                    Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void copyClasses(Path dir, Path into) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) {
            jars.add(dir.resolve("classes.jar"));
        }
        try (Stream<Path> libs = Files.list(dir.resolve("libs"))) {
            libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
        }
        for (Path jar : jars) {
            // One stamp per library folder and jar name; jars extracted later overwrite same-named
            // class files from earlier ones.
            Path stamp = into.resolve(".aar-" + dir.getFileName() + "-" + jar.getFileName());
            if (Files.exists(stamp)) {
                continue;
            }
            unzip(Files.newInputStream(jar), into);
            Files.writeString(stamp, "");
        }
    }

    static String manifestPackage(Path dir) throws IOException {
        // Takes the first package="..." found by regex in the manifest text.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
        if (!m.find()) {
            throw new IllegalStateException("no package in " + dir);
        }
        return m.group(1);
    }

    /**
     * Matches a trailing API qualifier, e.g. values-v31 yields 31.
     */
    static final Pattern NEW_QUALIFIER = Pattern.compile("-v(\\d+)$");
    static final Pattern ID_ITEM = Pattern.compile("<id name=\"([^\"]+)\"\\s*/>");
    static final Pattern ID_ITEM_EMPTY = Pattern.compile("<id name=\"([^\"]+)\"\\s*>\\s*</id>");
    /**
     * Drops format from attributes redeclared from the android namespace; the next pattern handles
     * format written before name.
     */
    static final Pattern FRAMEWORK_ATTR_FORMAT = Pattern.compile("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"");
    static final Pattern FRAMEWORK_ATTR_FORMAT_FIRST = Pattern.compile("<attr format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")");
    /**
     * E.g. a dimen whose text is 50% becomes a fraction item with the same name and text.
     */
    static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>");

    /** Copies a library's res folder, rewriting what aapt v1 cannot read and leaving out API 30+ folders. */
    static Path fixResources(Path res, Path out) throws IOException {
        // An existing output folder is reused as it stands, so a change to these rewrites takes
        // effect only once it is deleted.
        if (Files.exists(out)) {
            return out;
        }
        List<Path> folders;
        try (Stream<Path> s = Files.list(res)) {
            folders = s.collect(Collectors.toList());
        }
        for (Path folder : folders) {
            Matcher v = NEW_QUALIFIER.matcher(folder.getFileName().toString());
            // values-v30 and drawable-v31 are skipped; values-v29 or a folder with no -v suffix is
            // copied.
            if (v.find() && Integer.parseInt(v.group(1)) >= 30) {
                continue;
            }
            Path outFolder = out.resolve(folder.getFileName().toString());
            Files.createDirectories(outFolder);
            List<Path> files;
            try (Stream<Path> s = Files.list(folder)) {
                files = s.collect(Collectors.toList());
            }
            for (Path file : files) {
                Path dest = outFolder.resolve(file.getFileName().toString());
                // Anything that is not XML is copied byte for byte.
                if (!file.toString().endsWith(".xml")) {
                    Files.copy(file, dest, StandardCopyOption.REPLACE_EXISTING);
                    continue;
                }
                String xml = Files.readString(file, StandardCharsets.UTF_8);
                // Both self-closing and empty-bodied id tags become generic id items.
                xml = ID_ITEM.matcher(xml).replaceAll("<item type=\"id\" name=\"$1\"/>");
                xml = ID_ITEM_EMPTY.matcher(xml).replaceAll("<item type=\"id\" name=\"$1\"/>");
                xml = FRAMEWORK_ATTR_FORMAT.matcher(xml).replaceAll("$1");
                xml = FRAMEWORK_ATTR_FORMAT_FIRST.matcher(xml).replaceAll("<attr $1");
                xml = PERCENT_DIMEN.matcher(xml).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                // Outside values folders, @id/ references become @+id/, so aapt creates the id
                // where it is used.
                if (!folder.getFileName().toString().startsWith("values")) {
                    xml = xml.replace("\"@id/", "\"@+id/");
                }
                Files.writeString(dest, xml, StandardCharsets.UTF_8);
            }
        }
        return out;
    }
}
