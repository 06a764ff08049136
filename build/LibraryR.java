// Build step: for each AAR of the resolved tree, puts the classes of its classes.jar and
// libs/*.jar into the class output, and turns its R.txt into that library's R class.
// R.txt in an AAR holds 0x0 for every id; each scalar gets a distinct non-zero id in the
// application range, since a view-tag key must be an application-specific id.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Reads every .aar in the directory given as the first argument and copies the class files of its
 * embedded jars into the class directory given as the third argument. It also keeps each archive's
 * R.txt lines under the package named in its manifest. Declarations collect in byPackage, keyed by
 * package and then by resource type, and one R.java per package is written under the output root
 * (second argument) only after all archives are read. The ids map and the next counter are shared
 * by all archives, so a type/name pair gets one id wherever it appears.
 */
public class LibraryR {
    /**
     * Every generated file starts with this line. On a later run, an R.java that begins with it is
     * treated as generated and may be rewritten, while any other R.java at that path is left
     * untouched.
     */
    static final String MARK = "// From the library's R.txt\n";

    public static void main(String[] args) throws IOException {
        Path aarDir = Paths.get(args[0]);
        Path out = Paths.get(args[1]);
        Path classes = Paths.get(args[2]);
        Pattern pkgPattern = Pattern.compile("package=\"([^\"]+)\"");
        // TreeMaps keep packages and resource types sorted, so the written files come out in the
        // same order on every run.
        Map<String, Map<String, List<String>>> byPackage = new TreeMap<>();
        // Keyed by "type/name", for example "id/title", and shared across all archives.
        Map<String, Integer> ids = new HashMap<>();
        // Counter for scalar ids: the first new pair gets 0x7f700000, the next 0x7f700001, and so
        // on.
        int next = 0x7f700000;
        List<Path> aars = new ArrayList<>();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(aarDir, "*.aar")) {
            files.forEach(aars::add);
        }
        // Sorting the paths fixes the order in which archives are read, and that order decides
        // which id each name receives.
        Collections.sort(aars);
        for (Path aar : aars) {
            String manifest = null;
            List<String> rTxt = null;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String name = e.getName();
                    // Jars are unpacked as soon as they are met; the manifest and R.txt are only
                    // kept as text for the steps below.
                    if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                        extractJar(zip.getInputStream(e), classes);
                    } else if (name.equals("AndroidManifest.xml")) {
                        manifest = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                    } else if (name.equals("R.txt")) {
                        rTxt = Arrays.asList(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8).split("\n"));
                    }
                }
            }
            // An archive without a manifest, an R.txt or a package attribute still has its jars
            // extracted, but it yields no R class.
            if (manifest == null || rTxt == null) continue;
            Matcher m = pkgPattern.matcher(manifest);
            if (!m.find()) continue;
            String pkg = m.group(1);
            Path existing = out.resolve(pkg.replace('.', '/')).resolve("R.java");
            if (Files.exists(existing) && !Files.readString(existing).startsWith(MARK)) continue; // the app's own R (aapt) wins
            Map<String, List<String>> types = byPackage.computeIfAbsent(pkg, k -> new TreeMap<>());
            for (String line : rTxt) {
                // An R.txt line has four space-separated fields: kind, type, name, value. The
                // limit of 4 keeps an array value such as "{ 0x0, 0x0 }" whole in p[3]. Blank or
                // shorter lines are skipped.
                String[] p = line.trim().split(" ", 4);
                if (p.length < 4) continue;
                String decl;
                if (p[0].equals("int[]")) {
                    // Every standalone 0x0 in the array literal becomes 0, so "{ 0x0, 0x0 }" turns
                    // into "{ 0, 0 }"; array entries get no ids.
                    decl = "public static int[] " + p[2] + " = " + p[3].replaceAll("\\b0x0\\b", "0") + ";";
                } else if (p[1].equals("styleable")) {
                    // Styleable scalars are indexes into their array, so they keep the value from
                    // R.txt.
                    decl = "public static int " + p[2] + " = " + p[3] + ";";
                } else {
                    // A type/name pair already seen in any earlier archive reuses its id instead
                    // of taking a new one.
                    Integer id = ids.get(p[1] + "/" + p[2]);
                    if (id == null) {
                        id = next++;
                        ids.put(p[1] + "/" + p[2], id);
                    }
                    decl = "public static int " + p[2] + " = 0x" + Integer.toHexString(id) + ";";
                }
                types.computeIfAbsent(p[1], k -> new ArrayList<>()).add(decl);
            }
        }
        for (Map.Entry<String, Map<String, List<String>>> e : byPackage.entrySet()) {
            StringBuilder sb = new StringBuilder(MARK + "package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, List<String>> t : e.getValue().entrySet()) {
                sb.append("  public static final class ").append(t.getKey()).append(" {\n");
                // Two archives with the same package can add the same name twice. Field 3 of a
                // declaration is the field name, and only its first declaration is written.
                Set<String> names = new HashSet<>();
                for (String d : t.getValue()) {
                    if (names.add(d.split(" ")[3])) sb.append("    ").append(d).append('\n');
                }
                sb.append("  }\n");
            }
            sb.append("}\n");
            Path file = out.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            // Overwrites any earlier generated file for this package.
            Files.writeString(file, sb.toString(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Copies each file entry of the jar to the same relative path under classes, replacing what is
     * there, so a class found in several jars ends up as the copy from the last jar read. META-INF
     * entries and directories are skipped, and parent directories are created as needed.
     */
    static void extractJar(InputStream in, Path classes) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
            Path target = classes.resolve(e.getName());
            Files.createDirectories(target.getParent());
            // Files.copy reads only the current entry from the ZipInputStream and stops at that
            // entry's end.
            Files.copy(jar, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
