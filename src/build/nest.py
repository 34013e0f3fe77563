#!/usr/bin/env python3
"""Re-nests views of a layout and writes it back in the project's layout style.

nest.py LAYOUT SPEC   SPEC lines:
  child1 child2 ... > parent          move the views (by id) into parent, in this order, at its end
  child1 child2 ... >> parent         the same, at its start (ROOT: the root view)
  id: attr=value attr2=value          set attributes (android: prefix implied unless given; value '-' removes)
  parent + Tag attr=value ...         add a view without id at the end of parent (use _ for a space in values)
"""
import re
import sys
import xml.etree.ElementTree as ET

path, spec = sys.argv[1], sys.argv[2]
text = open(path, encoding='utf-8').read()
nsmap = dict((p, u) for p, u in re.findall(r'xmlns:(\w+)="([^"]+)"', text))
rev = {u: p for p, u in nsmap.items()}
parser = ET.XMLParser(target=ET.TreeBuilder(insert_comments=True))
root = ET.fromstring(text.encode('utf-8'), parser=parser)
A = '{%s}' % nsmap.get('android', 'http://schemas.android.com/apk/res/android')


def qn(name):
    if ':' in name:
        p, n = name.split(':', 1)
        return '{%s}%s' % (nsmap[p], n)
    return A + name


def find(i):
    if i == 'ROOT':
        return None, root
    for parent in root.iter():
        for c in list(parent):
            if c.get(A + 'id') in ('@+id/' + i, '@id/' + i):
                return parent, c
    if root.get(A + 'id') in ('@+id/' + i, '@id/' + i):
        return None, root
    raise SystemExit('no view %s in %s' % (i, path))


for line in open(spec, encoding='utf-8'):
    line = line.strip()
    if not line or line.startswith('#'):
        continue
    if ' >> ' in line or ' > ' in line:
        first = ' >> ' in line
        kids, parent_id = line.split(' >> ' if first else ' > ')
        _, parent = find(parent_id.strip())
        for n, k in enumerate(kids.split()):
            old, el = find(k)
            old.remove(el)
            if first:
                parent.insert(n, el)
            else:
                parent.append(el)
    elif ' + ' in line:
        parent_id, rest = line.split(' + ', 1)
        _, parent = find(parent_id.strip())
        parts = rest.split()
        el = ET.SubElement(parent, parts[0])
        el.set(A + 'layout_width', 'wrap_content')
        el.set(A + 'layout_height', 'wrap_content')
        for kv in parts[1:]:
            k, v = kv.split('=', 1)
            el.set(qn(k), v.replace('_', ' ') if k == 'text' else v)
    elif ':' in line.split()[0] and line.split()[0].endswith(':'):
        i, rest = line.split(':', 1)
        _, el = find(i.strip())
        for kv in rest.split():
            k, v = kv.split('=', 1)
            if v == '-':
                el.attrib.pop(qn(k), None)
            else:
                el.set(qn(k), v)
    else:
        raise SystemExit('bad spec line: ' + line)

ORDER = ['id', 'layout_width', 'layout_height']


def attr_name(k):
    if k.startswith('{'):
        u, n = k[1:].split('}')
        return '%s:%s' % (rev[u], n)
    return k


def key(k):
    n = attr_name(k)
    local = n.split(':')[-1]
    return (ORDER.index(local) if n.startswith('android:') and local in ORDER else len(ORDER), 0)


def esc(v):
    return v.replace('&', '&amp;').replace('<', '&lt;').replace('"', '&quot;')


out = ['<?xml version="1.0" encoding="utf-8"?>']


def write(el, depth, is_root=False):
    pad = '    ' * depth
    if el.tag is ET.Comment:
        out.append('%s<!--%s-->' % (pad, el.text))
        return
    attrs = []
    if is_root:
        attrs += ['xmlns:%s="%s"' % (p, u) for p, u in nsmap.items()]
    items = sorted(el.attrib.items(), key=lambda kv: key(kv[0]))
    attrs += ['%s="%s"' % (attr_name(k), esc(v)) for k, v in items]
    kids = list(el)
    tag = el.tag
    if not attrs:
        head = pad + '<' + tag
    elif len(attrs) == 1 and not is_root:
        head = pad + '<' + tag + ' ' + attrs[0]
    else:
        head = pad + '<' + tag + '\n' + '\n'.join(pad + '    ' + a for a in attrs)
    if kids:
        out.append(head + '>')
        for c in kids:
            write(c, depth + 1)
        out.append('%s</%s>' % (pad, tag))
    else:
        out.append(head + ' />')


lead = re.match(r'(?:<\?xml[^>]*\?>\s*)((?:<!--.*?-->\s*)*)', text, re.S)
if lead and lead.group(1).strip():
    out.append(lead.group(1).strip())
write(root, 0, True)
open(path, 'w', encoding='utf-8').write('\n'.join(out) + '\n')
