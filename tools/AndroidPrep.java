// Android resource/AAR step for a Maven build without Gradle or the Android SDK.
// Run by exec-maven-plugin in generate-sources as a Java 17 single-file source program:
//   java tools/AndroidPrep.java key=value ...
// Keys: basedir, target, mainAars, allAars (files written by dependency:build-classpath with includeTypes=aar),
//   androidJar (what aapt -I reads: a directory or zip holding an Android framework resources.arsc),
//   aapt (default "aapt"), manifest (src/main/AndroidManifest.xml), res (src/main/res), assets (src/main/assets),
//   extraPackages (a:b:c  more packages that get a full copy of the app's R, e.g. other modules of the project),
//   aaptExtra (more aapt arguments, space separated), verbose (any value: print aapt's output).
//
//  1. AAR classes onto the class paths: the entries of each AAR's classes.jar (and libs/*.jar) are extracted into
//     target/classes (compile/runtime AARs) or target/test-classes (test-only AARs), the output folders that
//     kotlinc, javac and surefire all have on their class path. Redone only when the AAR set changes; the files of
//     the previous set are deleted first. Classes of libraries built against the pre-AndroidX support library get
//     their references to it rewritten to the AndroidX classes that replaced it (what Gradle's Jetifier does).
//  2. AAR res/ extracted to target/aar/<name>/res, with the aapt2-only constructs that Debian's aapt (v1) rejects
//     rewritten: <id name=.../>, <macro> (inlined at its uses), <dimen>NN%</dimen>, format= on android: attrs in a
//     declare-styleable, forward @id/ references (every @+id of a tree is declared in values/aapt1_ids.xml), and
//     inline <aapt:attr> XML (moved to sibling files named <file>__<n>.xml). The app's own res gets the same fixes.
//  3. One aapt run over the app's res plus every library res (app first, so the app wins; --auto-add-overlay),
//     producing target/resources.ap_ (resources.arsc + compiled XML + binary manifest) and the app's R.txt. From
//     it R.java files are written: the app package (and extraPackages) get every symbol, each library package the
//     symbols its own R.txt names, all with the app's ids, so androidx.appcompat.R.attr.x == <app>.R.attr.x.
//     R.java files are rewritten only when their content changes (keeps javac's up-to-date check working), and
//     aapt is skipped when neither the resources nor the AAR set changed.
//  4. com/android/tools/test_config.properties in target/test-classes, read by Robolectric 4.x
//     (android_resource_apk, android_merged_manifest, android_custom_package).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class AndroidPrep {
  static final String TOOL_VERSION = "11";
  static final String AAPT_NS = "http://schemas.android.com/aapt";
  static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";

  public static void main(String[] args) throws Exception {
    Map<String, String> o = new HashMap<>();
    for (String a : args) { int i = a.indexOf('='); o.put(a.substring(0, i), a.substring(i + 1)); }
    Path base = Paths.get(o.getOrDefault("basedir", ".")).toAbsolutePath().normalize();
    Path target = base.resolve(o.getOrDefault("target", "target"));
    Path classes = target.resolve("classes");
    Path testClasses = target.resolve("test-classes");
    Path manifest = base.resolve(o.getOrDefault("manifest", "src/main/AndroidManifest.xml"));
    Path appRes = base.resolve(o.getOrDefault("res", "src/main/res"));
    Path appAssets = base.resolve(o.getOrDefault("assets", "src/main/assets"));
    Path androidJar = base.resolve(o.get("androidJar"));
    String aapt = o.getOrDefault("aapt", "aapt");
    Path rOut = target.resolve("generated-sources/r");
    Path apk = target.resolve("resources.ap_");
    List<Path> mainAars = readList(base.resolve(o.get("mainAars")));
    List<Path> testAars = readList(base.resolve(o.get("allAars")));
    testAars.removeAll(mainAars);
    Path work = target.resolve("aar");
    Files.createDirectories(work);
    long t0 = System.currentTimeMillis();

    // ---- 1+2: AAR classes and res ----
    String mainFp = fingerprint("main", mainAars), testFp = fingerprint("test", testAars);
    boolean mainFresh = sameText(work.resolve("main.stamp"), mainFp) && sameText(classes.resolve(".aar-stamp"), mainFp);
    boolean testFresh = sameText(work.resolve("test.stamp"), testFp) && sameText(testClasses.resolve(".aar-stamp"), testFp);
    List<String[]> libs = new ArrayList<>(); // {dirName, package, hasRes 1/0, hasRtxt 1/0}
    if (!mainFresh) {
      deleteListed(work.resolve("main-files.txt"), classes);
      for (String[] l : readLibs(work)) deleteTree(work.resolve(l[0]));
      deleteTree(work.resolve("_assets"));
      List<String> written = new ArrayList<>();
      for (Path aar : mainAars) libs.add(extractAar(aar, work, classes, true, written));
      Files.write(work.resolve("main-files.txt"), written);
      StringBuilder idx = new StringBuilder();
      for (String[] l : libs) idx.append(String.join(" ", l)).append('\n');
      Files.writeString(work.resolve("libs.txt"), idx);
      Files.createDirectories(classes);
      Files.writeString(classes.resolve(".aar-stamp"), mainFp);
      Files.writeString(work.resolve("main.stamp"), mainFp);
    } else {
      libs = readLibs(work);
    }
    if (!testFresh) {
      deleteListed(work.resolve("test-files.txt"), testClasses);
      List<String> written = new ArrayList<>();
      for (Path aar : testAars) extractAar(aar, work, testClasses, false, written);
      Files.write(work.resolve("test-files.txt"), written);
      Files.createDirectories(testClasses);
      Files.writeString(testClasses.resolve(".aar-stamp"), testFp);
      Files.writeString(work.resolve("test.stamp"), testFp);
    }
    long t1 = System.currentTimeMillis();

    // ---- 3: aapt (skipped when its inputs did not change) ----
    String appPackage = readPackage(Files.readString(manifest));
    String resFp = "v" + TOOL_VERSION + "\n" + mainFp + String.join(" ", args) + "\n" + treeHash(manifest)
        + treeHash(appRes) + treeHash(appAssets) + treeHash(androidJar);
    Path resStamp = work.resolve("res.stamp");
    String summary;
    if (sameText(resStamp, resFp) && Files.isRegularFile(apk) && Files.isDirectory(rOut)) {
      summary = "resources up to date";
    } else {
      Files.deleteIfExists(resStamp);
      Path appResFixed = work.resolve("_app/res");
      deleteTree(appResFixed.getParent());
      if (Files.isDirectory(appRes)) { copyTree(appRes, appResFixed); fixResTree(appResFixed); }
      Path rTmp = work.resolve("_r");
      deleteTree(rTmp);
      Files.createDirectories(rTmp.resolve("aapt"));
      List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "--auto-add-overlay",
          "-M", manifest.toString(), "-I", androidJar.toString(), "-F", apk.toString(),
          "-m", "-J", rTmp.resolve("aapt").toString(), "--output-text-symbols", rTmp.toString()));
      if (Files.isDirectory(appResFixed)) { cmd.add("-S"); cmd.add(appResFixed.toString()); }
      List<String[]> rLibs = new ArrayList<>(); // {package, dirName}
      for (String[] l : libs) {
        if (l[2].equals("1")) { cmd.add("-S"); cmd.add(work.resolve(l[0]).resolve("res").toString()); }
        if (l[3].equals("1") && !l[1].equals(appPackage)) rLibs.add(new String[] {l[1], l[0]});
      }
      Path assets = work.resolve("_assets_all");
      deleteTree(assets);
      if (Files.isDirectory(work.resolve("_assets"))) copyTree(work.resolve("_assets"), assets);
      if (Files.isDirectory(appAssets)) copyTree(appAssets, assets); // the app's assets win
      if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
      if (o.containsKey("aaptExtra")) cmd.addAll(Arrays.asList(o.get("aaptExtra").trim().split("\\s+")));
      Files.createDirectories(apk.getParent());
      Files.writeString(target.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
      Process pr;
      try {
        pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
      } catch (IOException e) {
        System.err.println("[AndroidPrep] cannot run '" + aapt + "' (" + e.getMessage() + "): apt-get install aapt");
        System.exit(2);
        return;
      }
      String out = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      int rc = pr.waitFor();
      if (rc != 0) {
        System.err.println(out);
        System.err.println("[AndroidPrep] aapt failed (exit " + rc + "); command in " + target.resolve("aapt-command.txt"));
        System.exit(1);
      }
      if (!out.isBlank() && o.containsKey("verbose")) System.out.println(out);

      List<String> appSyms = Files.readAllLines(rTmp.resolve("R.txt"));
      Map<String, String> table = new LinkedHashMap<>();
      for (String line : appSyms) {
        String[] f = line.split(" ", 4);
        if (f.length == 4) table.put(f[1] + " " + f[2], line);
      }
      Path rSrc = rTmp.resolve("src");
      writeR(rSrc, appPackage, appSyms, table);
      Set<String> done = new LinkedHashSet<>(List.of(appPackage));
      for (String p : o.getOrDefault("extraPackages", "").split(":"))
        if (!p.isBlank() && done.add(p.trim())) writeR(rSrc, p.trim(), appSyms, table);
      int missing = 0;
      for (String[] l : rLibs) {
        if (!done.add(l[0])) continue;
        missing += writeR(rSrc, l[0], Files.readAllLines(work.resolve(l[1]).resolve("R.txt")), table);
      }
      int changed = syncTree(rSrc, rOut);
      Files.writeString(resStamp, resFp);
      summary = "aapt " + (System.currentTimeMillis() - t1) + " ms, " + done.size() + " R classes ("
          + missing + " library symbols unknown to the app, set to 0), " + changed + " R.java changed";
    }

    // ---- 4: Robolectric's build-system config ----
    Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Files.writeString(cfg, "android_resource_apk=" + apk + "\n"
        + "android_merged_manifest=" + manifest + "\n"
        + "android_custom_package=" + appPackage + "\n");
    System.out.println("[AndroidPrep] " + mainAars.size() + " AARs (+" + testAars.size() + " test-only): "
        + (mainFresh && testFresh ? "classes up to date" : "extracted in " + (t1 - t0) + " ms") + "; " + summary);
  }

  // ---------- AARs ----------
  static List<Path> readList(Path f) throws IOException {
    String s = Files.readString(f).trim();
    List<Path> l = new ArrayList<>();
    for (String x : s.split(File.pathSeparator)) if (!x.isBlank()) l.add(Paths.get(x.trim()));
    return l;
  }

  static String fingerprint(String kind, List<Path> aars) throws IOException {
    StringBuilder fp = new StringBuilder("v" + TOOL_VERSION + " " + kind + "\n");
    for (Path p : aars) fp.append(p).append(' ').append(Files.size(p)).append('\n');
    return fp.toString();
  }

  static List<String[]> readLibs(Path work) throws IOException {
    List<String[]> libs = new ArrayList<>();
    Path f = work.resolve("libs.txt");
    if (Files.isRegularFile(f))
      for (String line : Files.readAllLines(f)) if (!line.isBlank()) libs.add(line.split(" "));
    return libs;
  }

  static String readPackage(String manifestXml) {
    Matcher m = Pattern.compile("\\bpackage\\s*=\\s*\"([^\"]+)\"").matcher(manifestXml);
    return m.find() ? m.group(1) : "";
  }

  /** Returns {dirName, package, hasRes(1/0), hasRtxt(1/0)}. */
  static String[] extractAar(Path aar, Path work, Path classesOut, boolean withRes, List<String> written) throws Exception {
    String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
    Path dir = work.resolve(name);
    String pkg = "";
    boolean hasRes = false, hasR = false;
    try (ZipFile z = new ZipFile(aar.toFile())) {
      for (Enumeration<? extends ZipEntry> en = z.entries(); en.hasMoreElements();) {
        ZipEntry e = en.nextElement();
        String n = e.getName();
        if (e.isDirectory()) continue;
        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
          try (InputStream in = z.getInputStream(e)) { unjar(in, classesOut, written); }
        } else if (n.equals("AndroidManifest.xml")) {
          pkg = readPackage(new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
        } else if (n.equals("R.txt") && withRes) {
          byte[] b = z.getInputStream(e).readAllBytes();
          hasR = b.length > 0;
          Files.createDirectories(dir);
          Files.write(dir.resolve("R.txt"), b);
        } else if (withRes && n.startsWith("res/")) {
          hasRes = true;
          Path f = dir.resolve(n);
          Files.createDirectories(f.getParent());
          try (InputStream in = z.getInputStream(e)) { Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING); }
        } else if (withRes && n.startsWith("assets/")) {
          Path f = work.resolve("_assets").resolve(n.substring("assets/".length()));
          Files.createDirectories(f.getParent());
          try (InputStream in = z.getInputStream(e)) { Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING); }
        }
      }
    }
    if (hasRes) fixResTree(dir.resolve("res"));
    return new String[] {name, pkg.isEmpty() ? "-" : pkg, hasRes ? "1" : "0", hasR ? "1" : "0"};
  }

  static void unjar(InputStream in, Path out, List<String> written) throws IOException {
    ZipInputStream zin = new ZipInputStream(in);
    for (ZipEntry e; (e = zin.getNextEntry()) != null;) {
      String n = e.getName();
      if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
          || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
      Path f = out.resolve(n).normalize();
      if (!f.startsWith(out)) continue;
      Files.createDirectories(f.getParent());
      if (n.endsWith(".class") && !n.startsWith("androidx/") && !n.startsWith("android/support/")
          && !n.startsWith("com/google/android/")) Files.write(f, jetify(zin.readAllBytes()));
      else Files.copy(zin, f, StandardCopyOption.REPLACE_EXISTING);
      written.add(n);
    }
  }

  // ---------- old support-library names -> AndroidX (what Jetifier does for Gradle) ----------
  // Some served AARs (SmartRefreshLayout 2.0.x, ARouter, RoundedImageView) were compiled against the
  // pre-AndroidX support library. Their class references are rewritten to the AndroidX classes that
  // replaced them; the first matching prefix wins.
  static final String[][] SUPPORT_TO_ANDROIDX = {
    {"android/support/annotation/", "androidx/annotation/"},
    {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
    {"android/support/v4/view/", "androidx/core/view/"},
    {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
    {"android/support/v4/content/", "androidx/core/content/"},
    {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
    {"android/support/v4/app/", "androidx/core/app/"},
    {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
    {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
  };
  static final Pattern SUPPORT_NAME = Pattern.compile("android/support/[A-Za-z0-9_$/]*");

  /** Rewrites the class file's UTF8 constants (class names, descriptors, strings) that name support classes. */
  static byte[] jetify(byte[] b) throws IOException {
    if (!new String(b, StandardCharsets.ISO_8859_1).contains("android/support/")) return b;
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
    ByteArrayOutputStream bos = new ByteArrayOutputStream(b.length + 256);
    DataOutputStream out = new DataOutputStream(bos);
    out.writeInt(in.readInt());   // magic
    out.writeInt(in.readInt());   // minor, major
    int count = in.readUnsignedShort();
    out.writeShort(count);
    for (int i = 1; i < count; i++) {
      int tag = in.readUnsignedByte();
      out.writeByte(tag);
      switch (tag) {
        case 1: {
          String v = in.readUTF();
          Matcher m = SUPPORT_NAME.matcher(v);
          StringBuffer sb = new StringBuffer();
          while (m.find()) {
            String name = m.group(), to = name;
            for (String[] r : SUPPORT_TO_ANDROIDX) {
              if (name.startsWith(r[0])) { to = r[1] + name.substring(r[0].length()); break; }
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(to));
          }
          m.appendTail(sb);
          out.writeUTF(sb.toString());
          break;
        }
        case 3: case 4: out.writeInt(in.readInt()); break;
        case 5: case 6: out.writeLong(in.readLong()); i++; break;
        case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
        case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
        case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
        default: throw new IOException("unknown constant pool tag " + tag);
      }
    }
    out.write(in.readAllBytes());
    return bos.toByteArray();
  }

  static void deleteListed(Path list, Path root) throws IOException {
    if (!Files.isRegularFile(list)) return;
    for (String n : Files.readAllLines(list)) if (!n.isBlank()) Files.deleteIfExists(root.resolve(n));
  }

  // ---------- aapt2-only constructs -> aapt v1 ----------
  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>\\s*", Pattern.DOTALL);
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
  static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([^<]*%)\\s*</dimen>");
  static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*>");
  static final Pattern PLUS_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");

  static void fixResTree(Path res) throws Exception {
    List<Path> xmls;
    try (Stream<Path> s = Files.walk(res)) {
      xmls = s.filter(p -> p.toString().endsWith(".xml") && Files.isRegularFile(p)).collect(Collectors.toList());
    }
    // <macro> (aapt2, API 31 tooling): drop the definitions, inline the values at every @macro/ use
    Map<String, String> macros = new HashMap<>();
    for (Path p : xmls) {
      if (!isValues(p)) continue;
      String s = Files.readString(p);
      if (!s.contains("<macro")) continue;
      Matcher m = MACRO.matcher(s);
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
      Files.writeString(p, MACRO.matcher(s).replaceAll(""));
    }
    for (int i = 0; i < 5; i++)
      for (Map.Entry<String, String> e : macros.entrySet())
        if (e.getValue().startsWith("@macro/")) e.setValue(macros.getOrDefault(e.getValue().substring(7), e.getValue()));
    // aapt v1 rejects a forward reference (@id/x before @+id/x): declare every @+id of the tree in values
    TreeSet<String> ids = new TreeSet<>();
    for (Path p : xmls) {
      Matcher m = PLUS_ID.matcher(Files.readString(p));
      while (m.find()) ids.add(m.group(1));
    }
    if (!ids.isEmpty()) {
      StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
      for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
      Files.createDirectories(res.resolve("values"));
      Files.writeString(res.resolve("values/aapt1_ids.xml"), sb.append("</resources>\n"));
    }
    for (Path p : xmls) {
      String s = Files.readString(p), t = s;
      if (t.contains("@macro/")) {
        Matcher m = MACRO_REF.matcher(t);
        StringBuffer sb = new StringBuffer();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
        m.appendTail(sb);
        t = sb.toString();
      }
      if (isValues(p)) {
        t = ID_TAG.matcher(t).replaceAll("<item type=\"id\" name=\"$1\"/>");
        t = FRACTION_DIMEN.matcher(t).replaceAll("<item name=\"$1\" type=\"dimen\">$2</item>");
        Matcher m = ATTR_TAG.matcher(t);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
          String tag = m.group();
          if (tag.contains("name=\"android:")) tag = tag.replaceAll("\\s+format=\"[^\"]*\"", "");
          m.appendReplacement(sb, Matcher.quoteReplacement(tag));
        }
        m.appendTail(sb);
        t = sb.toString();
      }
      if (!t.equals(s)) Files.writeString(p, t);
      if (!isValues(p) && t.contains(AAPT_NS) && t.contains("aapt:attr")) extractInlineXml(p);
    }
  }

  static boolean isValues(Path p) {
    return p.getParent().getFileName().toString().startsWith("values");
  }

  /** <aapt:attr name="android:x"><elem/></aapt:attr> -> android:x="@type/file__N" + file__N.xml beside it. */
  static void extractInlineXml(Path file) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    Document doc = f.newDocumentBuilder().parse(file.toFile());
    String type = file.getParent().getFileName().toString().split("-")[0];
    String base = file.getFileName().toString().replaceAll("\\.xml$", "");
    inline(doc, file.getParent(), type, base, new int[] {0}, f);
    write(doc, file);
  }

  static void inline(Document doc, Path dir, String type, String base, int[] counter, DocumentBuilderFactory f) throws Exception {
    while (true) {
      NodeList nl = doc.getElementsByTagNameNS(AAPT_NS, "attr");
      if (nl.getLength() == 0) return;
      Element attr = (Element) nl.item(0);
      Element parent = (Element) attr.getParentNode();
      Element child = null;
      for (Node n = attr.getFirstChild(); n != null; n = n.getNextSibling())
        if (n instanceof Element) { child = (Element) n; break; }
      String attrName = attr.getAttribute("name");
      parent.removeChild(attr);
      if (child == null) continue;
      String resName = base + "__" + counter[0]++;
      Document sub = f.newDocumentBuilder().newDocument();
      Element root = (Element) sub.importNode(child, true);
      sub.appendChild(root);
      for (Node n = parent; n instanceof Element; n = n.getParentNode()) { // namespaces in scope
        NamedNodeMap at = n.getAttributes();
        for (int i = 0; i < at.getLength(); i++) {
          Attr a = (Attr) at.item(i);
          if (XMLNS_NS.equals(a.getNamespaceURI()) && !root.hasAttributeNS(XMLNS_NS, a.getLocalName()))
            root.setAttributeNS(XMLNS_NS, a.getName(), a.getValue());
        }
      }
      inline(sub, dir, type, resName, new int[] {0}, f);
      write(sub, dir.resolve(resName + ".xml"));
      String prefix = attrName.contains(":") ? attrName.substring(0, attrName.indexOf(':')) : null;
      String ns = prefix == null ? null : parent.lookupNamespaceURI(prefix);
      parent.setAttributeNS(ns, attrName, "@" + type + "/" + resName);
    }
  }

  static void write(Document doc, Path to) throws Exception {
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
    try (OutputStream os = Files.newOutputStream(to)) { t.transform(new DOMSource(doc), new StreamResult(os)); }
  }

  // ---------- R classes ----------
  /** Writes pkg/R.java holding the symbols named in `lines` (R.txt format), with the values of `table`. */
  static int writeR(Path srcRoot, String pkg, List<String> lines, Map<String, String> table) throws IOException {
    Map<String, StringBuilder> types = new TreeMap<>();
    int missing = 0;
    for (String line : lines) {
      String[] f = line.trim().split(" ", 4);
      if (f.length < 4) continue;
      String def = table.get(f[1] + " " + f[2]);
      if (def == null) {
        missing++;
        def = f[0] + " " + f[1] + " " + f[2] + (f[0].equals("int[]") ? " { }" : " 0");
      }
      String[] d = def.split(" ", 4);
      types.computeIfAbsent(d[1], k -> new StringBuilder())
          .append("    public static final ").append(d[0]).append(' ').append(d[2]).append(" = ")
          .append(d[3].trim()).append(";\n");
    }
    StringBuilder j = new StringBuilder("/* Generated by tools/AndroidPrep.java from aapt's R.txt. */\npackage ")
        .append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
    for (Map.Entry<String, StringBuilder> e : types.entrySet())
      j.append("  public static final class ").append(e.getKey()).append(" {\n    private ").append(e.getKey())
          .append("() {}\n").append(e.getValue()).append("  }\n");
    j.append("}\n");
    Path f = srcRoot.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(f.getParent());
    Files.writeString(f, j);
    return missing;
  }

  // ---------- helpers ----------
  static boolean sameText(Path f, String text) throws IOException {
    return Files.isRegularFile(f) && Files.readString(f).equals(text);
  }

  /** Content hash of a file or of every file under a folder (empty when absent). */
  static String treeHash(Path p) throws Exception {
    if (!Files.exists(p)) return "-\n";
    MessageDigest md = MessageDigest.getInstance("SHA-256");
    List<Path> files;
    try (Stream<Path> s = Files.walk(p)) { files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
    for (Path f : files) {
      md.update(p.relativize(f).toString().getBytes(StandardCharsets.UTF_8));
      if (Files.size(f) > 4_000_000) md.update((Files.size(f) + "@" + Files.getLastModifiedTime(f)).getBytes(StandardCharsets.UTF_8));
      else md.update(Files.readAllBytes(f));
    }
    return HexFormat.of().formatHex(md.digest()) + "\n";
  }

  /** Makes dst hold exactly src's files, touching only files whose content changed. */
  static int syncTree(Path src, Path dst) throws Exception {
    Set<String> seen = new HashSet<>();
    int changed = 0;
    try (Stream<Path> s = Files.walk(src)) {
      for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
        String rel = src.relativize(p).toString();
        seen.add(rel);
        Path d = dst.resolve(rel);
        byte[] b = Files.readAllBytes(p);
        if (Files.isRegularFile(d) && Arrays.equals(b, Files.readAllBytes(d))) continue;
        Files.createDirectories(d.getParent());
        Files.write(d, b);
        changed++;
      }
    }
    if (Files.isDirectory(dst))
      try (Stream<Path> s = Files.walk(dst)) {
        for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList()))
          if (!seen.contains(dst.relativize(p).toString())) { Files.delete(p); changed++; }
      }
    return changed;
  }

  static void copyTree(Path from, Path to) throws IOException {
    try (Stream<Path> s = Files.walk(from)) {
      for (Path p : (Iterable<Path>) s::iterator) {
        Path t = to.resolve(from.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(t);
        else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }
}
