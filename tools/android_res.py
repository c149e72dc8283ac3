#!/usr/bin/env python3
"""Android resource step of the Maven build (run by exec-maven-plugin at generate-sources).

1. Unpacks every AAR that Maven copied to target/aars: its classes.jar and libs/*.jar go to
   target/classes (androidx.test AARs to target/test-classes), its res/ to target/aar-res/<aar>
   with the aapt2-only syntax rewritten for Debian's aapt (aapt1).
2. Compiles src/main/res with every AAR's res and src/main/assets into target/resources.ap_
   (the resource APK Robolectric loads). target/public-res/values/public.xml keeps the committed
   R ids.
3. Writes an R class for every AAR package with that AAR's symbols and the final ids.

Usage: android_res.py <project dir> <framework-res.apk>
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

base, framework = sys.argv[1], sys.argv[2]
target = os.path.join(base, "target")
aars = os.path.join(target, "aars")
unpacked = os.path.join(target, "aar")
aar_res = os.path.join(target, "aar-res")
classes = os.path.join(target, "classes")
test_classes = os.path.join(target, "test-classes")
gen = os.path.join(target, "generated-sources", "aar-r")
out_r = os.path.join(target, "aapt-r")
OWN = ("com.bravalin.",)


def unzip_jar(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            # .kotlin_module files let Kotlin find the top-level functions of the package
            if n.endswith(".kotlin_module") or n.endswith(".class") and not n.startswith("META-INF/"):
                z.extract(n, dest)


def rewrite_values(text):
    text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
    # aapt1 refuses a format on an attr of the android: namespace
    text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", text)
    # fractions written as dimens
    text = re.sub(r'<dimen\s+name="([^"]+)">([^<]*%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    return text


def copy_res(src, dest):
    for folder in os.listdir(src):
        m = re.search(r"-v(\d+)", folder)
        if m and int(m.group(1)) >= 30:
            continue
        sdir = os.path.join(src, folder)
        ddir = os.path.join(dest, folder)
        os.makedirs(ddir, exist_ok=True)
        for name in os.listdir(sdir):
            sp, dp = os.path.join(sdir, name), os.path.join(ddir, name)
            if not name.endswith(".xml"):
                shutil.copyfile(sp, dp)
                continue
            with open(sp, encoding="utf-8") as f:
                text = f.read()
            if folder.startswith("values"):
                text = rewrite_values(text)
            else:
                text = re.sub(r'"@id/', '"@+id/', text)
            with open(dp, "w", encoding="utf-8") as f:
                f.write(text)


def manifest_package(d):
    path = os.path.join(d, "AndroidManifest.xml")
    if not os.path.exists(path):
        return None
    with open(path, encoding="utf-8") as f:
        m = re.search(r'package="([^"]+)"', f.read())
    return m.group(1) if m else None


def read_rtxt(path):
    entries = []
    with open(path, encoding="utf-8") as f:
        for line in f:
            parts = line.strip().split(" ", 3)
            if len(parts) == 4:
                entries.append(tuple(parts))
    return entries


def committed_ids():
    """type -> name -> id from the committed R.java files (one merged table)."""
    ids = {}
    src = os.path.join(base, "src", "main", "java", "com", "bravalin")
    for mod in sorted(os.listdir(src)):
        path = os.path.join(src, mod, "R.java")
        if not os.path.exists(path):
            continue
        typ = None
        with open(path, encoding="utf-8") as f:
            for line in f:
                m = re.search(r"class (\w+) \{", line)
                if m:
                    typ = m.group(1)
                    continue
                m = re.search(r"static final int (\w+) = (\d+);", line)
                if m and typ and typ != "styleable":
                    ids.setdefault(typ, {})[m.group(1)] = int(m.group(2))
    return ids


VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "bool": "bool",
              "integer": "integer", "array": "array", "string-array": "array", "integer-array": "array",
              "plurals": "plurals", "fraction": "fraction", "attr": "attr", "declare-styleable": None}


def defined(res_dir, with_ids):
    """(type, name) of every resource a res folder defines."""
    found = set()
    for folder in os.listdir(res_dir):
        typ = folder.split("-")[0]
        for name in os.listdir(os.path.join(res_dir, folder)):
            path = os.path.join(res_dir, folder, name)
            if typ != "values":
                found.add((typ, name.split(".")[0]))
                if with_ids and name.endswith(".xml"):
                    with open(path, encoding="utf-8") as f:
                        found.update(("id", i) for i in re.findall(r'@\+id/(\w+)', f.read()))
                continue
            with open(path, encoding="utf-8") as f:
                text = f.read()
            text = re.sub(r"<!--.*?-->", "", text, flags=re.S)
            for tag, name_ in re.findall(r'<([\w-]+)[^>]*?\sname="([^"]+)"', text):
                if tag == "item":
                    continue
                if tag in VALUE_TAGS and VALUE_TAGS[tag] and not name_.startswith("android:"):
                    found.add((VALUE_TAGS[tag], name_))
            for typ_, name_ in re.findall(r'<item type="(\w+)" name="([^"]+)"', text):
                found.add((typ_, name_))
            for name_, typ_ in re.findall(r'<item name="([^"]+)" type="(\w+)"', text):
                found.add((typ_, name_))
    return found


def write_public(path, lib_res_dirs):
    """Pins the app's resources to the committed R ids; pins one resource of every other type to a
    free type id, so that no type lands on 0x01 (aapt1 wants attr or nothing there)."""
    ids = committed_ids()
    app = defined(os.path.join(base, "src", "main", "res"), True)
    lines, declared_ids = [], []
    for typ, name in sorted(app):
        rid = ids.get(typ, {}).get(name.replace(".", "_"))
        if rid is None or typ == "anim":
            continue
        lines.append('    <public type="%s" name="%s" id="0x%08x" />' % (typ, name, rid))
        if typ == "id":
            declared_ids.append('    <item type="id" name="%s" />' % name)
    pinned = {typ for typ, name in app if ids.get(typ, {}).get(name.replace(".", "_")) is not None and typ != "anim"}
    every = set(app)
    for d in lib_res_dirs:
        every |= defined(d, False)
    type_ids = {typ: next(iter(v.values())) >> 16 & 0xff for typ, v in ids.items() if v and typ != "anim"}
    free = [t for t in range(2, 0x30) if t not in type_ids.values()]
    for typ in sorted({t for t, _ in every} - pinned):
        name = sorted(n for t, n in every if t == typ)[0]
        if typ in type_ids:
            entry = max(v & 0xffff for v in ids[typ].values()) + 1
            rid = 0x7f000000 | type_ids[typ] << 16 | entry
        else:
            rid = 0x7f000000 | free.pop(0) << 16
        lines.append('    <public type="%s" name="%s" id="0x%08x" />' % (typ, name, rid))
        if typ == "id" and (typ, name) not in app:
            declared_ids.append('    <item type="id" name="%s" />' % name)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n" + "\n".join(declared_ids + lines) + "\n</resources>\n")


libs = []
for aar in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
    if not aar.endswith(".aar"):
        continue
    name = aar[:-4]
    d = os.path.join(unpacked, name)
    if not os.path.isdir(d):
        with zipfile.ZipFile(os.path.join(aars, aar)) as z:
            z.extractall(d)
        dest = test_classes if name.startswith("androidx.test") else classes
        os.makedirs(dest, exist_ok=True)
        jars = [os.path.join(d, "classes.jar")]
        if os.path.isdir(os.path.join(d, "libs")):
            jars += [os.path.join(d, "libs", j) for j in os.listdir(os.path.join(d, "libs")) if j.endswith(".jar")]
        for jar in jars:
            if os.path.exists(jar):
                unzip_jar(jar, dest)
        res = os.path.join(d, "res")
        if os.path.isdir(res) and os.listdir(res):
            copy_res(res, os.path.join(aar_res, name))
    libs.append((name, d))

cmd = ["aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
       "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"),
       "-I", framework,
       "-F", os.path.join(target, "resources.ap_"),
       "--output-text-symbols", out_r, "-J", out_r]
public_res = os.path.join(target, "public-res")
lib_dirs = [os.path.join(aar_res, n) for n, _ in libs if os.path.isdir(os.path.join(aar_res, n))]
write_public(os.path.join(public_res, "values", "public.xml"), lib_dirs)
cmd += ["-S", public_res, "-S", os.path.join(base, "src", "main", "res")]
for name, _ in libs:
    if os.path.isdir(os.path.join(aar_res, name)):
        cmd += ["-S", os.path.join(aar_res, name)]
if os.path.isdir(os.path.join(base, "src", "main", "assets")):
    cmd += ["-A", os.path.join(base, "src", "main", "assets")]
os.makedirs(out_r, exist_ok=True)
result = subprocess.run(cmd)
if result.returncode:
    sys.exit(result.returncode)

final = {}
for kind, typ, sym, value in read_rtxt(os.path.join(out_r, "R.txt")):
    final[(typ, sym)] = (kind, value)

packages = {}
for name, d in libs:
    pkg = manifest_package(d)
    rtxt = os.path.join(d, "R.txt")
    if not pkg or pkg.startswith(OWN) or not os.path.exists(rtxt):
        continue
    packages.setdefault(pkg, set()).update(
        (typ, sym) for _, typ, sym, _ in read_rtxt(rtxt) if (typ, sym) in final)

shutil.rmtree(gen, ignore_errors=True)
for pkg, symbols in packages.items():
    by_type = {}
    for typ, sym in symbols:
        by_type.setdefault(typ, []).append(sym)
    lines = ["package %s;" % pkg, "", "public final class R {"]
    for typ in sorted(by_type):
        lines.append("  public static final class %s {" % typ)
        for sym in sorted(by_type[typ]):
            kind, value = final[(typ, sym)]
            lines.append("    public static %s %s = %s;" % (kind, sym, value))
        lines.append("  }")
    lines.append("}")
    path = os.path.join(gen, *pkg.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write("\n".join(lines) + "\n")
