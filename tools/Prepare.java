/*
 * Prepares an Android build for Maven in a fixed order, with each step reading what the step
 * before it left under target/. main extracts the AARs first, so their res/, R.txt and package
 * files exist before any id scan or aapt run. aapt writes target/R.txt, and writeLibraryRClasses
 * reads it back to give every library R the app's final ids. The layout walk for the synthetic
 * accessors only reads src/main/res and shares no state with the other steps. Stamp files under
 * target/aar-stamps let a repeated build skip AARs it has already opened.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

/**
 * Build step run by Maven (generate-sources), from the project's root: java tools/Prepare.java FRAMEWORK_RES_APK
 *
 * 1. Opens the AARs that target/aar/ holds: their classes.jar and libs/*.jar into target/classes (test-only AARs
 *    into target/test-classes), their res/ (rewritten where Debian's aapt v1 can't read it) to target/aar-res/.
 * 2. Runs aapt once over the app's res and every AAR's: the app's R, target/R.txt and target/resources.ap_.
 * 3. Writes each library's R class from its R.txt with the final values of target/R.txt.
 * 4. Writes the kotlinx.android.synthetic accessors of every layout in src/main/res.
 */
public class Prepare {
    /**
     * Two uses: an AAR whose manifest names this package gets no R of its own, since aapt writes
     * it, and every generated accessor refers to this package's R.id.
     */
    static final String APP_PACKAGE = "com.company.xiaojiuwo";
    /** The company's base library: its resources live in the app's res, its R is a copy of the app's. */
    static final String EXTRA_PACKAGES = "com.ralrotec.base:com.ralrotec.common";
    static final Path TARGET = Paths.get("target");
    static final Path GENERATED = TARGET.resolve("generated-sources");

    /**
     * args[0] is required; running without it throws ArrayIndexOutOfBoundsException. The
     * insertion-ordered map keeps the AARs in the sorted order that names returns.
     */
    public static void main(String[] args) throws Exception {
        String frameworkRes = args[0];
        Set<String> mainAars = names(TARGET.resolve("aar/main"));
        List<Path> resDirs = new ArrayList<>();
        Map<Path, String> rTxtPackages = new LinkedHashMap<>();
        for (String name : mainAars) {
            Path out = TARGET.resolve("aar-res").resolve(name.replace(".aar", ""));
            openAar(TARGET.resolve("aar/main").resolve(name), TARGET.resolve("classes"), out);
            // Only main AARs contribute res and R.txt; the resources of test AARs are never given
            // to aapt.
            if (Files.isDirectory(out.resolve("res"))) resDirs.add(out.resolve("res"));
            if (Files.exists(out.resolve("R.txt")) && Files.exists(out.resolve("package"))) {
                rTxtPackages.put(out.resolve("R.txt"), Files.readString(out.resolve("package")).trim());
            }
        }
        for (String name : names(TARGET.resolve("aar/test"))) {
            // An AAR listed under both main and test is opened only once, into target/classes.
            if (!mainAars.contains(name)) openAar(TARGET.resolve("aar/test").resolve(name), TARGET.resolve("test-classes"), null);
        }
        Path appRes = Paths.get("src/main/res");
        writeIds(appRes, resDirs);
        runAapt(frameworkRes, appRes, resDirs);
        writeLibraryRClasses(rTxtPackages);
        writeSynthetics(appRes);
    }

    // <editor-fold desc="1. AARs">
    static Set<String> names(Path dir) throws IOException {
        // A missing folder counts as no AARs rather than an error. The TreeSet sorts names so the
        // extraction order is repeatable.
        if (!Files.isDirectory(dir)) return new TreeSet<>();
        try (Stream<Path> files = Files.list(dir)) {
            return files.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(".aar")).collect(Collectors.toCollection(TreeSet::new));
        }
    }

    static void openAar(Path aar, Path classes, Path resOut) throws IOException {
        // The stamp name includes the classes folder, for example foo.aar.classes or
        // foo.aar.test-classes, so one AAR has separate stamps for main and test.
        Path stamp = TARGET.resolve("aar-stamps").resolve(aar.getFileName() + "." + classes.getFileName());
        // For a main AAR, deleting its folder under target/aar-res forces a fresh extraction even
        // when the stamp still exists.
        if (Files.exists(stamp) && (resOut == null || Files.exists(resOut))) return;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                String name = entry.getName();
                if (entry.isDirectory()) continue;
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    unzip(zip.getInputStream(entry), classes);
                } else if (resOut != null && name.startsWith("res/")) {
                    byte[] bytes = zip.getInputStream(entry).readAllBytes();
                    // Only values XML is rewritten; other res files are copied byte for byte.
                    if (name.startsWith("res/values") && name.endsWith(".xml")) bytes = fixValues(new String(bytes, "UTF-8")).getBytes("UTF-8");
                    write(resOut.resolve(name), bytes);
                } else if (resOut != null && name.equals("R.txt")) {
                    write(resOut.resolve("R.txt"), zip.getInputStream(entry).readAllBytes());
                } else if (resOut != null && name.equals("AndroidManifest.xml")) {
                    // If the manifest has no package attribute, no package file is written, and
                    // main then leaves this AAR's R.txt out of the library R classes.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(entry).readAllBytes(), "UTF-8"));
                    if (m.find()) write(resOut.resolve("package"), m.group(1).getBytes("UTF-8"));
                }
            }
        }
        // The stamp is written only after every entry is done, so an exception part way leaves no
        // stamp and the next run extracts again.
        write(stamp, new byte[0]);
    }

    static void unzip(InputStream jar, Path into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(jar)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Every jar carries its own manifest, so it is skipped. Other entries at the same
                // path overwrite each other, and the jar extracted last wins.
                if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
                write(into.resolve(e.getName()), in.readAllBytes());
            }
        }
    }

    static void write(Path file, byte[] bytes) throws IOException {
        Files.createDirectories(file.getParent());
        Files.write(file, bytes);
    }

    /** What aapt v1 rejects in AAR values: {@code <id name="x"/>}, and a format on an attr of the android namespace. */
    static String fixValues(String xml) {
        // For example, <id name="foo"/> and <id name="foo"></id> both become <item type="id"
        // name="foo"/>.
        xml = xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        xml = xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        Matcher m = Pattern.compile("<attr\\b[^>]*>").matcher(xml);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String tag = m.group();
            // For example, <attr name="android:textColor" format="color"/> loses its format, while
            // an attr in the AAR's own namespace keeps it.
            if (tag.contains("name=\"android:")) tag = tag.replaceAll("\\s+format=\"[^\"]*\"", "");
            // quoteReplacement stops a $ or backslash in the tag from being read as a group
            // reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(tag));
        }
        m.appendTail(sb);
        return sb.toString();
    }
    // </editor-fold>

    // <editor-fold desc="2. aapt">
    /** Every id that any res names, declared up front: aapt v1 refuses an {@code @id/x} met before its {@code @+id/x}. */
    static void writeIds(Path appRes, List<Path> resDirs) throws IOException {
        Set<String> ids = new TreeSet<>();
        // The pattern matches both @id/x and @+id/x, and allows dots. The TreeSet removes
        // duplicates and keeps ids.xml stable from run to run.
        Pattern ref = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");
        List<Path> all = new ArrayList<>(resDirs);
        if (Files.isDirectory(appRes)) all.add(appRes);
        for (Path dir : all) {
            try (Stream<Path> files = Files.walk(dir)) {
                for (Path f : files.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    Matcher m = ref.matcher(Files.readString(f));
                    while (m.find()) ids.add(m.group(1));
                }
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) xml.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        xml.append("</resources>\n");
        // runAapt passes this folder as one of its -S sources, so these ids reach the build
        // without touching src/main/res.
        write(TARGET.resolve("generated-res/values/ids.xml"), xml.toString().getBytes("UTF-8"));
    }

    static void runAapt(String frameworkRes, Path appRes, List<Path> resDirs) throws Exception {
        Path rDir = GENERATED.resolve("r");
        Files.createDirectories(rDir);
        // aapt v1 gives the leftmost -S folder precedence, so the app's res overrides an AAR
        // resource with the same name. --auto-add-overlay lets the later folders still add
        // resources the app lacks. --extra-packages also writes R copies for the listed packages.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", frameworkRes,
                "--extra-packages", EXTRA_PACKAGES));
        if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        cmd.addAll(List.of("-S", TARGET.resolve("generated-res").toString()));
        for (Path dir : resDirs) cmd.addAll(List.of("-S", dir.toString()));
        if (Files.isDirectory(Paths.get("src/main/assets"))) cmd.addAll(List.of("-A", "src/main/assets"));
        cmd.addAll(List.of("-J", rDir.toString(), "-F", TARGET.resolve("resources.ap_").toString(),
                "--output-text-symbols", TARGET.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // aapt output goes straight to this console; a non-zero exit stops the build and shows the
        // exact command.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
    }
    // </editor-fold>

    // <editor-fold desc="3. Library R classes">
    static void writeLibraryRClasses(Map<Path, String> rTxtPackages) throws IOException {
        Map<String, String> finalValues = new HashMap<>();
        for (String line : Files.readAllLines(TARGET.resolve("R.txt"))) {
            // A symbol line splits into type, kind, name and value. For example, "int id title
            // 0x7f0a0001" is keyed as "id title" with the value "int 0x7f0a0001". A line without
            // four parts is skipped.
            String[] p = line.split(" ", 4);
            if (p.length == 4) finalValues.put(p[1] + " " + p[2], p[0] + " " + p[3]);
        }
        Map<String, Map<String, Set<String>>> byPackage = new TreeMap<>();
        for (Map.Entry<Path, String> e : rTxtPackages.entrySet()) {
            if (e.getValue().equals(APP_PACKAGE)) continue;
            // AARs that share a package are merged into a single R, and the TreeMaps and TreeSets
            // keep its members sorted.
            Map<String, Set<String>> types = byPackage.computeIfAbsent(e.getValue(), k -> new TreeMap<>());
            for (String line : Files.readAllLines(e.getKey())) {
                String[] p = line.split(" ", 4);
                if (p.length == 4) types.computeIfAbsent(p[1], k -> new TreeSet<>()).add(p[2]);
            }
        }
        for (Map.Entry<String, Map<String, Set<String>>> pkg : byPackage.entrySet()) {
            StringBuilder java = new StringBuilder("package " + pkg.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, Set<String>> type : pkg.getValue().entrySet()) {
                java.append("    public static final class ").append(type.getKey()).append(" {\n");
                for (String name : type.getValue()) {
                    String value = finalValues.get(type.getKey() + " " + name);
                    // A name that a library lists but the final R.txt lacks is left out of the
                    // library's R.
                    if (value == null) continue;
                    String[] v = value.split(" ", 2);
                    // Styleable arrays keep their braces and become an int[] initialiser; every
                    // other symbol becomes an int constant.
                    java.append("        public static final ").append(v[0].equals("int[]") ? "int[]" : "int").append(' ').append(name).append(" = ")
                            .append(v[0].equals("int[]") ? v[1].replace("{", "{ ").replace("}", " }") : v[1]).append(";\n");
                }
                java.append("    }\n");
            }
            java.append("}\n");
            write(GENERATED.resolve("r").resolve(pkg.getKey().replace('.', '/')).resolve("R.java"), java.toString().getBytes("UTF-8"));
        }
    }
    // </editor-fold>

    // <editor-fold desc="4. Synthetic accessors">
    static void writeSynthetics(Path appRes) throws Exception {
        Path out = GENERATED.resolve("synthetic");
        // Output from the previous run is deleted first, so a removed layout leaves no classes
        // behind. The reverse path order deletes files before the folders that hold them.
        if (Files.exists(out)) {
            try (Stream<Path> files = Files.walk(out)) {
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        Map<String, Path> layouts = new TreeMap<>();
        if (Files.isDirectory(appRes)) {
            try (Stream<Path> dirs = Files.list(appRes)) {
                for (Path dir : dirs.filter(d -> d.getFileName().toString().startsWith("layout")).sorted().collect(Collectors.toList())) {
                    try (Stream<Path> files = Files.list(dir)) {
                        for (Path f : files.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                            // The sorted folders put plain layout before qualified ones such as
                            // layout-land, and putIfAbsent keeps the first file found, so a name
                            // resolves to its default file.
                            layouts.putIfAbsent(f.getFileName().toString().replace(".xml", ""), f);
                        }
                    }
                }
            }
        }
        for (String layout : layouts.keySet()) {
            Map<String, String> views = new LinkedHashMap<>();
            collectViews(layout, layouts, views, new HashSet<>());
            // The views are found in Java, so that a generic view class (a Banner) reaches Kotlin as a raw type.
            String pkg = "kotlinx.android.synthetic.main." + layout;
            StringBuilder kt = new StringBuilder("// Generated by tools/Prepare.java from res/layout/" + layout + ".xml\n"
                    + "@file:Suppress(\"UNNECESSARY_NOT_NULL_ASSERTION\", \"unused\")\n\n"
                    + "package " + pkg + "\n\n");
            StringBuilder java = new StringBuilder("// Generated by tools/Prepare.java from res/layout/" + layout + ".xml\n"
                    + "package " + pkg + ";\n\npublic final class Views {\n");
            for (Map.Entry<String, String> v : views.entrySet()) {
                String id = APP_PACKAGE + ".R.id." + v.getKey();
                // For example, a TextView with @+id/title gives title(Activity) and
                // title(Fragment), each returning android.widget.TextView.
                java.append("    public static ").append(v.getValue()).append(' ').append(v.getKey()).append("(android.app.Activity a) { return a.findViewById(").append(id).append("); }\n");
                // requireView throws IllegalStateException if the fragment has no view yet.
                java.append("    public static ").append(v.getValue()).append(' ').append(v.getKey()).append("(androidx.fragment.app.Fragment f) { return f.requireView().findViewById(").append(id).append("); }\n");
                // The !! makes the Kotlin property throw a NullPointerException when findViewById
                // finds no view.
                kt.append("val android.app.Activity.").append(v.getKey()).append(" get() = ").append(pkg).append(".Views.").append(v.getKey()).append("(this)!!\n");
                kt.append("val androidx.fragment.app.Fragment.").append(v.getKey()).append(" get() = ").append(pkg).append(".Views.").append(v.getKey()).append("(this)!!\n");
            }
            java.append("}\n");
            write(out.resolve("kotlinx/android/synthetic/main/" + layout + "/Views.java"), java.toString().getBytes("UTF-8"));
            write(out.resolve("kotlinx/android/synthetic/main/" + layout + "/" + layout + ".kt"), kt.toString().getBytes("UTF-8"));
        }
    }

    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    static Element root(Path file) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness is required for getAttributeNS to find android:id.
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(file.toFile()).getDocumentElement();
    }

    static void collectViews(String layout, Map<String, Path> layouts, Map<String, String> views, Set<String> seen) throws Exception {
        // The seen set walks each layout only once, which prevents loops on cyclic includes. An
        // include of a layout outside src/main/res is ignored.
        if (!seen.add(layout) || !layouts.containsKey(layout)) return;
        walk(root(layouts.get(layout)), layouts, views, seen);
    }

    static void walk(Element e, Map<String, Path> layouts, Map<String, String> views, Set<String> seen) throws Exception {
        String tag = e.getTagName();
        String id = idOf(e);
        if (tag.equals("include")) {
            String included = e.getAttribute("layout").replace("@layout/", "");
            // An id on the include itself maps to the root class of the included layout. A merge
            // root gives View. putIfAbsent keeps the first occurrence in document order when an id
            // repeats.
            if (id != null && layouts.containsKey(included)) views.putIfAbsent(id, viewClass(root(layouts.get(included))));
            collectViews(included, layouts, views, seen);
            return;
        }
        // fragment tags get no accessor, even when they have an id.
        if (id != null && !tag.equals("fragment") && !tag.equals("merge")) views.putIfAbsent(id, viewClass(e));
        NodeList children = e.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i) instanceof Element) walk((Element) children.item(i), layouts, views, seen);
        }
    }

    static String idOf(Element e) {
        String id = e.getAttributeNS(ANDROID_NS, "id");
        // getAttributeNS gives an empty string when the attribute is absent, which is why empty is
        // treated as no id.
        if (id == null || id.isEmpty()) return null;
        int slash = id.indexOf('/');
        if (id.startsWith("@android:")) return null;
        // For example, @+id/title and @id/title both give title, and @android:id/list gives null.
        // A value without a slash is kept as it is, because slash is -1.
        return id.substring(slash + 1);
    }

    static String viewClass(Element e) {
        String tag = e.getTagName();
        if (tag.equals("view")) tag = e.getAttribute("class");
        // Tags written with dots, and view tags with a dotted class attribute, are used as the
        // Java type unchanged.
        if (tag.contains(".")) return tag;
        switch (tag) {
            case "View": case "ViewStub": case "SurfaceView": case "TextureView": return "android.view." + tag;
            case "WebView": return "android.webkit.WebView";
            case "merge": return "android.view.View";
            // Any other short tag is assumed to be in android.widget; for example, ImageView
            // becomes android.widget.ImageView.
            default: return "android.widget." + tag;
        }
    }
    // </editor-fold>
}
