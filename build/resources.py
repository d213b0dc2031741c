#!/usr/bin/env python3
"""Build step (run by Maven in generate-sources): unpacks the AARs that Maven copied to target/aars,
puts their classes into target/classes, runs Debian's aapt over src/main/res and the AARs' res to make
the app's R and the resource package, writes one R class per library package with the app's values,
and tells Robolectric where the resources and the manifest are."""
import os
import re
import shutil
import subprocess
import sys
import zipfile

base = os.path.abspath(sys.argv[1])
target = os.path.join(base, "target")
aars = os.path.join(target, "aars")
classes = os.path.join(target, "classes")
r_dir = os.path.join(target, "generated-sources", "r")
manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
framework = "/usr/share/android-framework-res/framework-res.apk"
APP = "com.example.artsquare"


def unpack(aar):
    out = os.path.join(aars, os.path.basename(aar)[:-4])
    if os.path.isdir(out) and os.path.getmtime(out) >= os.path.getmtime(aar):
        return out
    shutil.rmtree(out, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    jars = [os.path.join(out, "classes.jar")]
    libs = os.path.join(out, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
    for jar in jars:
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                for name in z.namelist():
                    if not name.startswith("META-INF/") and not name.endswith("/"):
                        z.extract(name, classes)
    res = os.path.join(out, "res")
    if os.path.isdir(res):
        fix_res(res)
    return out


def fix_res(res):
    """Plain text fixes for three things in AAR res that Debian's aapt1 rejects."""
    for folder in os.listdir(res):
        for name in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, name)
            if not name.endswith(".xml"):
                continue
            with open(path, encoding="utf-8") as f:
                text = f.read()
            new = text
            if folder.startswith("values"):
                new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
                new = re.sub(r'<declare-styleable.*?</declare-styleable>',
                             lambda m: re.sub(r'<attr\b[^>]*name="android:[^>]*>',
                                               lambda a: re.sub(r'\s+format="[^"]*"', '', a.group(0)), m.group(0)),
                             new, flags=re.S)
            elif folder.startswith("layout"):
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                with open(path, "w", encoding="utf-8") as f:
                    f.write(new)


def package_of(folder):
    with open(os.path.join(folder, "AndroidManifest.xml"), encoding="utf-8") as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


def read_symbols(path):
    symbols = {}
    with open(path, encoding="utf-8") as f:
        for line in f:
            parts = line.split(" ", 3)
            if len(parts) == 4:
                symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(package, names, values):
    by_type = {}
    for kind, name in names:
        if (kind, name) in values:
            by_type.setdefault(kind, []).append(name)
    lines = ["package %s;" % package, "", "public final class R {"]
    for kind in sorted(by_type):
        lines.append("  public static final class %s {" % kind)
        for name in by_type[kind]:
            java_type, value = values[(kind, name)]
            lines.append("    public static %s %s = %s;" % (java_type, name, value))
        lines.append("  }")
    lines.append("}")
    folder = os.path.join(r_dir, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w", encoding="utf-8") as f:
        f.write("\n".join(lines) + "\n")


def main():
    os.makedirs(classes, exist_ok=True)
    libraries = [unpack(os.path.join(aars, a)) for a in sorted(os.listdir(aars)) if a.endswith(".aar")]
    res_dirs = [os.path.join(base, "src", "main", "res")]
    res_dirs += [os.path.join(l, "res") for l in libraries if os.path.isdir(os.path.join(l, "res"))]
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", manifest, "-I", framework, "-J", r_dir,
               "-F", os.path.join(target, "resources.ap_"), "--output-text-symbols", target]
    assets = os.path.join(base, "src", "main", "assets")
    if os.path.isdir(assets):
        command += ["-A", assets]
    for res in res_dirs:
        command += ["-S", res]
    subprocess.run(command, check=True)
    values = read_symbols(os.path.join(target, "R.txt"))
    own = {os.path.join(base, "src", "main", "java", *p.split("."), "R.java") for p in [APP]}
    done = {APP}
    for lib in libraries:
        symbols = os.path.join(lib, "R.txt")
        if not os.path.isfile(symbols):
            continue
        package = package_of(lib)
        source = os.path.join(base, "src", "main", "java", *package.split("."), "R.java")
        if package in done or os.path.isfile(source) or source in own:
            continue
        done.add(package)
        write_r(package, read_symbols(symbols).keys(), values)
    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
        f.write("android_merged_manifest=%s\n" % manifest)
        f.write("android_custom_package=%s\n" % APP)


main()
