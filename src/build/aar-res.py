#!/usr/bin/env python3
"""Makes the res/ of the AAR libraries readable for Debian's aapt (aapt 1, Android 10 attributes).

Usage: aar-res.py FRAMEWORK_APK AAR_DIR OUT_DIR
For each AAR_DIR/<name>/res it writes OUT_DIR/<name>/res and prints "<package> <OUT_DIR>/<name>/res" a line,
where <package> is the library's package from its AndroidManifest.xml. The copy differs from the AAR's res only
where aapt 1 can't read it:
  - <id name=".."/> takes aapt 1's form <item type="id" name=".."/>, and an attr named twice in one
    declare-styleable is named once;
  - <macro> values (an aapt2 feature) are removed and each @macro/name reference takes the macro's text;
  - a reference @id/x in a resource file reads @+id/x, since aapt 1 knows no id before its @+id;
  - inline <aapt:attr> drawables go to files of their own (name__0.xml ...), as aapt2 would do;
  - an android: attribute or style item that the framework (API 29) does not have as public is left out, and
    so is a value that refers to such a framework resource; such an attr of a declare-styleable becomes an attr
    of the library's own named android_<name>, so that R keeps the styleable index that the classes read.
"""
import os
import re, subprocess, sys
import xml.etree.ElementTree as ET

ANDROID = 'http://schemas.android.com/apk/res/android'
AAPT = 'http://schemas.android.com/aapt'
for p, u in (('android', ANDROID), ('app', 'http://schemas.android.com/apk/res-auto'),
             ('tools', 'http://schemas.android.com/tools'), ('aapt', AAPT),
             ('xliff', 'urn:oasis:names:tc:xliff:document:1.2')):
    ET.register_namespace(p, u)

fw_apk, aar_dir, out_dir = sys.argv[1:4]

public = set()
dump = subprocess.run(['aapt', 'dump', 'resources', fw_apk], capture_output=True, text=True).stdout
for m in re.finditer(r'spec resource 0x[0-9a-f]+ android:(\w+)/([\w.]+): flags=0x([0-9a-f]+)', dump):
    if int(m.group(3), 16) & 0x40000000:
        public.add(m.group(1) + '/' + m.group(2))

REF = re.compile(r'[?@]\+?(?:\*)?android:(?:(\w+)/)?([\w.]+)')


def bad_ref(value, deftype='attr'):
    """True where the value names a framework resource that aapt's framework lacks."""
    if value is None:
        return False
    for m in REF.finditer(value):
        t = m.group(1) or deftype
        if value.startswith('?') and m.group(1) is None:
            t = 'attr'
        if t + '/' + m.group(2) not in public:
            return True
    return False


def bad_android_name(name):
    return name is not None and name.startswith('android:') and 'attr/' + name[8:] not in public


libs = []
for name in sorted(os.listdir(aar_dir)):
    res = os.path.join(aar_dir, name, 'res')
    man = os.path.join(aar_dir, name, 'AndroidManifest.xml')
    if os.path.isdir(res) and os.path.isfile(man):
        pkg = ET.parse(man).getroot().get('package')
        if pkg.startswith('android.support.'):
            continue  # the old support library is there for its classes; androidx holds the same resources
        libs.append((name, pkg, res))

# macros of every library, by name
macros = {}
for name, pkg, res in libs:
    for d in os.listdir(res):
        if d.startswith('values'):
            for f in os.listdir(os.path.join(res, d)):
                if f.endswith('.xml'):
                    for el in ET.parse(os.path.join(res, d, f)).getroot().iter('macro'):
                        macros[el.get('name')] = (el.text or '').strip()
MACRO = re.compile(r'@macro/([\w.]+)')


def unmacro(s):
    while s and '@macro/' in s:
        s = MACRO.sub(lambda m: macros[m.group(1)], s)
    return s


def clean_values(root):
    for el in list(root):
        if el.tag == 'id':  # aapt2's short form of <item type="id">
            el.tag = 'item'
            el.set('type', 'id')
    for styleable in root.iter('declare-styleable'):
        seen = set()
        for el in list(styleable):
            if el.get('name') in seen:
                styleable.remove(el)
            seen.add(el.get('name'))
    for parent in list(root.iter()):
        for el in list(parent):
            if el.tag == 'macro':
                parent.remove(el)
                continue
            if el.text:
                el.text = unmacro(el.text)
            n = el.get('name')
            if el.tag == 'dimen' and el.text and el.text.strip().endswith('%'):  # aapt2's fraction dimen
                el.tag = 'item'
                el.set('type', 'dimen')
                el.set('format', 'fraction')
            if el.tag == 'attr' and parent.tag == 'declare-styleable' and bad_android_name(n):
                # the styleable keeps its index field (R.styleable.X_android_name, which the library's
                # classes read) through an attr of the library's own under that field's name
                el.set('name', 'android_' + n[8:])
                el.set('format', 'reference|string|integer|boolean|color|float|dimension|fraction')
            elif el.tag in ('attr', 'item') and bad_android_name(n):
                parent.remove(el)
            elif el.tag == 'attr' and n and n.startswith('android:') and 'format' in el.attrib:
                del el.attrib['format']  # a framework attr is named, not defined again
            elif el.tag == 'item' and parent.tag == 'style' and bad_ref(el.text):
                parent.remove(el)
            elif el.tag != 'style' and len(el) == 0 and bad_ref(el.text):
                parent.remove(el)
            elif el.tag == 'style' and bad_ref(el.get('parent'), 'style'):
                parent.remove(el)


def clean_file(root, base, outdir, extra):
    """Other resource files: drop unknown framework attributes, pull out inline aapt:attr."""
    for el in root.iter():
        for k in list(el.attrib):
            v = unmacro(el.attrib[k])
            if v.startswith('@id/'):
                v = '@+id/' + v[4:]  # an id that the file itself makes further on
            el.attrib[k] = v
            if k.startswith('{' + ANDROID + '}') and 'attr/' + k.split('}')[1] not in public:
                del el.attrib[k]
            elif bad_ref(v):
                del el.attrib[k]
    for parent in list(root.iter()):
        for el in list(parent):
            if el.tag == '{' + AAPT + '}attr':
                attr = el.get('name')
                child = el[0]
                fname = '%s__%d' % (base, len(extra))
                extra.append((fname, child))
                parent.remove(el)
                ns, a = attr.split(':')
                key = '{' + ANDROID + '}' + a if ns == 'android' else '{http://schemas.android.com/apk/res-auto}' + a
                parent.set(key, '@drawable/' + fname)


for name, pkg, res in libs:
    dst = os.path.join(out_dir, name, 'res')
    if not os.listdir(res):
        continue
    for d in os.listdir(res):
        # resources for API 30 and later name what Android 10's aapt lacks; older devices' ones stand in
        if re.search(r'-v(3\d|[4-9]\d)\b', d):
            continue
        os.makedirs(os.path.join(dst, d), exist_ok=True)
        for f in os.listdir(os.path.join(res, d)):
            src = os.path.join(res, d, f)
            out = os.path.join(dst, d, f)
            if not f.endswith('.xml'):
                with open(src, 'rb') as i, open(out, 'wb') as o:
                    o.write(i.read())
                continue
            tree = ET.parse(src)
            root = tree.getroot()
            if d.startswith('values'):
                clean_values(root)
                tree.write(out, encoding='utf-8', xml_declaration=True)
            else:
                extra = []
                clean_file(root, f[:-4], dst, extra)
                tree.write(out, encoding='utf-8', xml_declaration=True)
                i = 0
                while i < len(extra):
                    fname, child = extra[i]
                    sub = ET.ElementTree(child)
                    clean_file(child, f[:-4], dst, extra)
                    ddir = os.path.join(dst, 'drawable' + d[len(d.split('-')[0]):])
                    os.makedirs(ddir, exist_ok=True)
                    sub.write(os.path.join(ddir, fname + '.xml'), encoding='utf-8', xml_declaration=True)
                    i += 1
    print(pkg, dst)
