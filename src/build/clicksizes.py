#!/usr/bin/env python3
"""Static check: views that the code sets a click listener on, and whether their layout gives them a size.

Click targets come from the sources: findViewById(R.id.X) held in a variable or field and later given
setOnClickListener (or setOnClickListener on the findViewById call itself), ButterKnife @OnClick ids and
_ViewBinding "method '...'" look-ups, and view-binding fields (binding.x.setOnClickListener). Each target is looked
for in the layouts that its file names (R.layout.*, *Binding classes), else in every layout holding the id.
A view has a size on an axis when its dimension is fixed, or match_parent under a parent that has one, or
wrap_content with content that has one (a child with a size, text, a drawable, padding, a minimum size).
Usage, from the repository root: python3 src/build/clicksizes.py [--all] [LAYOUT...]
  prints layout, id, what it lacks and the files that listen to it; --all also lists text views whose width comes
  only from text the code sets.
"""
import os
import re
import sys
import xml.etree.ElementTree as ET

ROOT = os.getcwd()
RES = os.path.join(ROOT, 'src/main/res/layout')
SRC = [os.path.join(ROOT, 'src/main/java'), os.path.join(ROOT, 'stubs')]
A = '{http://schemas.android.com/apk/res/android}'
APP = '{http://schemas.android.com/apk/res-auto}'

TEXT_CLASSES = ('TextView', 'Button', 'EditText', 'CheckBox', 'RadioButton', 'Switch', 'ToggleButton', 'Chip',
                'CheckedTextView', 'AutoCompleteTextView')
IMAGE_CLASSES = ('ImageView', 'ImageButton', 'DraweeView', 'LottieAnimationView', 'PhotoView')
GROUP_HINTS = ('Layout', 'Group', 'ScrollView', 'CardView', 'Toolbar', 'ViewPager', 'Container', 'Frame')
OPAQUE = ('RecyclerView', 'ListView', 'GridView', 'WebView', 'ViewPager', 'ComposeView', 'ProgressBar',
          'SeekBar', 'RatingBar', 'VideoView', 'SurfaceView', 'TextureView', 'Spinner', 'TabLayout', 'MapView')


def load_layouts():
    layouts = {}
    for name in os.listdir(RES):
        if name.endswith('.xml'):
            try:
                layouts[name[:-4]] = ET.parse(os.path.join(RES, name)).getroot()
            except ET.ParseError as e:
                print('unparsable', name, e, file=sys.stderr)
    return layouts


def vid(el):
    v = el.get(A + 'id')
    if v and '/' in v:
        return v.split('/', 1)[1]
    return None


def norm(s):
    return s.replace('_', '').lower()


def walk_sources():
    for base in SRC:
        for d, _, files in os.walk(base):
            for f in files:
                if f.endswith(('.java', '.kt')):
                    p = os.path.join(d, f)
                    with open(p, encoding='utf-8', errors='replace') as fh:
                        yield p, fh.read()


VAR_FIND = re.compile(r'(?:this\.)?(\w+)\s*(?::\s*[\w.<>?]+\s*)?=\s*(?:\([\w.<>]+\)\s*)?[\w.()?!]*?findViewById(?:<[^>]*>)?\(\s*(?:\w+\s*,\s*)?R\.id\.(\w+)\s*\)')
DIRECT = re.compile(r'findViewById(?:<[^>]*>)?\(\s*R\.id\.(\w+)\s*\)\s*[?!]*\.setOnClickListener')
BIND_VIEW = re.compile(r'@BindView\(\s*R\.id\.(\w+)\s*\)\s*(?:@\w+\s*)*(?:[\w.<>]+\s+)?(?:lateinit\s+var\s+|var\s+)?(\w+)')
ONCLICK = re.compile(r'@OnClick\(\s*\{?([^)}]*)\}?\s*\)')
VB_METHOD = re.compile(r'findRequiredView\(\s*\w+\s*,\s*R\.id\.(\w+)\s*,\s*"[^"]*method')
VB_FIELD = re.compile(r'target\.(\w+)\s*=\s*Utils\.\w+\(\s*\w+\s*,\s*R\.id\.(\w+)')
LAYOUT_REF = re.compile(r'R\.layout\.(\w+)')
BINDING_REF = re.compile(r'\b([A-Z]\w*Binding)\b')
CLICK_ON = re.compile(r'(?:this\.)?(\w+)\s*[?!]*\s*\.setOnClickListener')
BIND_FIELD_CLICK = re.compile(r'\.(\w+)\s*[?!]*\s*\.setOnClickListener')


def binding_layout(name):
    # FooBarBinding -> foo_bar
    base = name[:-len('Binding')]
    return re.sub(r'(?<!^)(?=[A-Z])', '_', base).lower()


def collect_targets(layouts):
    """[(source file, id, layouts named by that file)]"""
    sources = dict(walk_sources())
    # ButterKnife fields bound in X_ViewBinding apply to X.
    vb_fields = {}
    for p, text in sources.items():
        if p.endswith('_ViewBinding.java'):
            target = p[:-len('_ViewBinding.java')]
            vb_fields.setdefault(target, {}).update({f: i for f, i in VB_FIELD.findall(text)})
    out = []
    for p, text in sources.items():
        named = set(LAYOUT_REF.findall(text)) & set(layouts)
        for b in BINDING_REF.findall(text):
            lay = binding_layout(b)
            if lay in layouts:
                named.add(lay)
        ids = set()
        var_ids = {}
        for var, i in VAR_FIND.findall(text):
            var_ids.setdefault(var, set()).add(i)
        for i, var in BIND_VIEW.findall(text):
            var_ids.setdefault(var, set()).add(i)
        stem = os.path.splitext(p)[0]
        for var, i in vb_fields.get(stem, {}).items():
            var_ids.setdefault(var, set()).add(i)
        for var in CLICK_ON.findall(text):
            ids |= var_ids.get(var, set())
        ids |= set(DIRECT.findall(text))
        for group in ONCLICK.findall(text):
            ids |= set(re.findall(r'R\.id\.(\w+)', group))
        ids |= set(VB_METHOD.findall(text))
        # view-binding fields: binding.fooBar.setOnClickListener -> an id of a named layout matching fooBar
        bind_names = {}
        for lay in named:
            for el in layouts[lay].iter():
                i = vid(el)
                if i:
                    bind_names.setdefault(norm(i), set()).add(i)
        for f in BIND_FIELD_CLICK.findall(text):
            ids |= bind_names.get(norm(f), set())
        for i in ids:
            out.append((p, i, named))
    return out


def dp(v):
    m = re.match(r'^(-?[\d.]+)(dp|dip|px|sp)$', v or '')
    return float(m.group(1)) if m else None


class Sizer:
    def __init__(self, layouts):
        self.layouts = layouts
        self.parent = {}
        self.memo = {}

    def tree(self, name, root=None, seen=()):
        """Expands <include> and <merge> into a tree of (element, children) nodes."""
        el = root if root is not None else self.layouts[name]
        return self._expand(el, seen + (name,))

    def _expand(self, el, seen):
        node = {'el': el, 'tag': el.tag, 'attrs': dict(el.attrib), 'kids': []}
        for c in el:
            if c.tag == 'include':
                lay = (c.get('layout') or '').split('/')[-1]
                if lay in self.layouts and lay not in seen:
                    sub = self._expand(self.layouts[lay], seen + (lay,))
                    over = {k: v for k, v in c.attrib.items() if k.startswith(A + 'layout_') or k == A + 'id' or k == A + 'visibility'}
                    if sub['tag'] == 'merge':
                        for k in sub['kids']:
                            node['kids'].append(k)
                            k['parent'] = node
                    else:
                        sub['attrs'].update(over)
                        node['kids'].append(sub)
                        sub['parent'] = node
                continue
            if c.tag in ('requestFocus', 'tag'):
                continue
            k = self._expand(c, seen)
            k['parent'] = node
            node['kids'].append(k)
        return node

    def nonzero(self, n, axis):
        key = (id(n), axis)
        if key in self.memo:
            return self.memo[key]
        self.memo[key] = False  # cycles count as no size
        r = self._nonzero(n, axis)
        self.memo[key] = r
        return r

    def _nonzero(self, n, axis):
        at = n['attrs']
        dim = at.get(A + ('layout_width' if axis == 'w' else 'layout_height'))
        parent = n.get('parent')
        if at.get(A + 'visibility') == 'gone':
            pass  # judged as if shown: the code shows it
        d = dp(dim)
        if d is not None and d > 0:
            return True
        if d is not None and d <= 0:
            if parent is not None:
                ptag = parent['tag'].split('.')[-1]
                if ptag == 'LinearLayout' or ptag.endswith('LinearLayout'):
                    orient = parent['attrs'].get(A + 'orientation', 'horizontal')
                    if float(at.get(A + 'layout_weight', '0') or 0) > 0 and ((orient == 'horizontal') == (axis == 'w')):
                        return self.nonzero(parent, axis)
                if ptag.endswith('ConstraintLayout'):
                    if axis == 'w':
                        ok = any(k.startswith(APP + 'layout_constraintStart') or k.startswith(APP + 'layout_constraintLeft') for k in at) and \
                             any(k.startswith(APP + 'layout_constraintEnd') or k.startswith(APP + 'layout_constraintRight') for k in at)
                    else:
                        ok = any(k.startswith(APP + 'layout_constraintTop') for k in at) and \
                             any(k.startswith(APP + 'layout_constraintBottom') for k in at)
                    if ok or at.get(APP + 'layout_constraintDimensionRatio'):
                        return self.nonzero(parent, axis) or True
            return False
        if dim in ('match_parent', 'fill_parent'):
            if parent is None:
                return True
            if self.nonzero(parent, axis):
                return True
            return self.intrinsic(n, axis)
        if dim is None and parent is None:
            return True
        return self.intrinsic(n, axis)

    def intrinsic(self, n, axis):
        at = n['attrs']
        tag = n['tag'].split('.')[-1]
        pad = [at.get(A + 'padding'), at.get(A + ('paddingStart' if axis == 'w' else 'paddingTop')),
               at.get(A + ('paddingLeft' if axis == 'w' else 'paddingBottom')),
               at.get(A + ('paddingEnd' if axis == 'w' else 'paddingTop')),
               at.get(A + ('paddingHorizontal' if axis == 'w' else 'paddingVertical')),
               at.get(A + ('minWidth' if axis == 'w' else 'minHeight'))]
        if any((dp(p) or 0) > 0 for p in pad):
            return True
        if any(k in at for k in (A + 'background',)) and not n['kids'] and tag not in ('View',) and not tag.endswith(TEXT_CLASSES):
            bg = at[A + 'background']
            if bg.startswith('@drawable') or bg.startswith('@mipmap'):
                return True
        if tag == 'View' or tag == 'Space':
            return False  # a plain View's wrap_content is 0 in a list (and takes all the space it is offered elsewhere)
        if tag.endswith(TEXT_CLASSES):
            if axis == 'h':
                return True
            return bool(at.get(A + 'text') or at.get(A + 'hint') or at.get(A + 'drawableStart') or at.get(A + 'drawableLeft')
                        or at.get(A + 'drawableTop') or at.get(A + 'drawableEnd') or at.get(A + 'drawableRight')) or 'code-text'
        if tag.endswith(IMAGE_CLASSES):
            return bool(at.get(A + 'src') or at.get(APP + 'srcCompat') or at.get(A + 'background') or at.get(APP + 'placeholderImage')
                        or at.get(APP + 'lottie_rawRes') or at.get(APP + 'lottie_fileName'))
        if tag.endswith(OPAQUE):
            return True
        if n['kids']:
            return any(self.nonzero(k, axis) is True for k in n['kids'])
        if tag in ('merge',):
            return False
        if '.' in n['tag'] and not any(tag.endswith(h) for h in GROUP_HINTS):
            return True  # a custom view: it draws or inflates its own content
        return False


def main():
    args = [a for a in sys.argv[1:] if not a.startswith('--')]
    layouts = load_layouts()
    targets = collect_targets(layouts)
    by_id = {}
    for lay, root in layouts.items():
        for el in root.iter():
            i = vid(el)
            if i:
                by_id.setdefault(i, set()).add(lay)
    sizer = Sizer(layouts)
    trees = {}
    found = {}
    for p, i, named in targets:
        lays = (by_id.get(i, set()) & named) or by_id.get(i, set())
        for lay in lays:
            if args and lay not in args:
                continue
            found.setdefault((lay, i), set()).add(os.path.relpath(p, ROOT))
    problems = 0
    for (lay, i), files in sorted(found.items()):
        if lay not in trees:
            trees[lay] = sizer.tree(lay)
        nodes = []
        stack = [trees[lay]]
        while stack:
            n = stack.pop()
            if vid(n['el']) == i or (n['attrs'].get(A + 'id', '').split('/')[-1] == i):
                nodes.append(n)
            stack.extend(n['kids'])
        for n in nodes:
            w, h = sizer.nonzero(n, 'w'), sizer.nonzero(n, 'h')
            if w is True and h is True:
                continue
            what = []
            if w is not True:
                what.append('no width' if w is False else 'width only from text the code sets')
            if h is not True:
                what.append('no height')
            if not (w == 'code-text' and h is True) or '--all' in sys.argv:
                problems += 1
                print('%s\t%s\t%s\t%s' % (lay, i, ', '.join(what), ' '.join(sorted(files))[:160]))
    print('%d click targets in layouts, %d without a size' % (len(found), problems), file=sys.stderr)


if __name__ == '__main__':
    main()
