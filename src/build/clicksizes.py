#!/usr/bin/env python3
"""Static check: views that the code sets a click listener on, and whether their layout gives them a size.

Click targets come from the sources: findViewById(R.id.X) held in a variable or field and later given
setOnClickListener (or setOnClickListener on the findViewById call itself), ButterKnife @OnClick ids and
_ViewBinding "method '...'" look-ups, and view-binding fields (binding.x.setOnClickListener). Each target is looked
for in the layouts that its file names (R.layout.*, *Binding classes), else in every layout holding the id.
A view has a size on an axis when its dimension is fixed, or match_parent under a parent that has one, or
wrap_content with content that has one (a child with a size, text, a drawable, padding, a minimum size).
Usage, from the repository root: python3 src/build/clicksizes.py [--all] [--mend] [LAYOUT...]
  prints layout, id, what it lacks and the files that listen to it; --all also lists text views whose width comes
  only from text the code sets; --mend writes a src/build/nest.py spec a layout under target/mend/ (a moved view's
  own container by its id, a word for a control that has none, a size and a colour for an image).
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
FILL_ON = re.compile(r'(?:this\.)?(\w+)\s*[?!]*\s*\.(?:addView|removeAllViews)\(')
FILLED = set()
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
        for var in FILL_ON.findall(text):
            FILLED.update(var_ids.get(var, set()))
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
    mend_lines = {}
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
                if '--mend' in sys.argv:
                    mend_lines.setdefault(lay, []).extend(mend(n, i, lay))
    print('%d click targets in layouts, %d without a size' % (len(found), problems), file=sys.stderr)
    if mend_lines:
        os.makedirs('target/mend', exist_ok=True)
        for lay, lines in mend_lines.items():
            if lines:
                with open('target/mend/%s.spec' % lay, 'w') as fh:
                    fh.write('\n'.join(dict.fromkeys(lines)) + '\n')


# ---- mending: clicksizes.py --mend writes one nest.py spec a layout under target/mend/ ----
GROUPS = ('LinearLayout', 'RelativeLayout', 'FrameLayout', 'ConstraintLayout', 'CardView')
PREFIX = re.compile(r'^(rl|ll|fl|cl|cv|lin|rel|frame|layout|btn|bt|ib|iv|tv|img|sdv|v|lv|hiv|txt)(?=[A-Z0-9_])')
EXTRA = ('', 'icon', 'image', 'img', 'text', 'title', 'name', 'label', 'arrow', 'count')


def stem(i):
    s = PREFIX.sub('', i)
    return s.lstrip('_').lower()


TAIL = re.compile(r'(layout|container|view|wrapper|block|area|btn|button|box|cell|bg|click)+$')


GENERIC = ('layout', 'wrapper', 'root', 'main', 'content', 'item', 'container', 'parent', '')


def word_for(i, lay):
    """The word a control without one shows: from its id, or for a generic id from its layout's name."""
    if core(i).strip('0123456789') in GENERIC:
        s = re.sub(r'^(element|fragment|view|item|holder|dialog|layout|cell)_', '', lay)
        s = re.sub(r'(_listview|_recyclerview|_gridview)?(_cell|_item|_view|_layout)?$', '', s)
        s = s.replace('_', ' ').strip()
        return s[:1].upper() + s[1:]
    return words(i)


def core(i):
    return TAIL.sub('', stem(i)) or stem(i)


def words(i):
    s = PREFIX.sub('', i).strip('_')
    s = re.sub(r'(?<=[a-z])(?=[A-Z0-9])|(?<=[0-9])(?=[A-Za-z])', ' ', s).replace('_', ' ').strip()
    s = ' '.join(w for w in s.split() if w.lower() not in ('layout', 'container', 'view', 'wrapper', 'btn', 'bt', 'bg', 'area', 'block')) or s
    return (s[:1].upper() + s[1:].lower()) if s else i


def is_group(tag):
    t = tag.split('.')[-1]
    return t.endswith(GROUPS) or t.startswith(('SquareWidthRelative', 'AspectRatioWidthRelative'))


GROUP_PREFIX = re.compile(r'^(rl|ll|fl|cl|cv|lin|rel|frame|layout|lay|ly|container|root|group)(?=[A-Z0-9_]|$)')
OTHER_PREFIX = re.compile(r'^(iv|img|ib|sdv|tv|txt|bt|btn|et|cb|rb|sw|pb|lv|rv|vp|wv|hsv|sv|v)(?=[A-Z0-9_])')


def mistyped_group(tag, i):
    """A layout class under an id that names another kind of view (ivArrow as a LinearLayout): its class is
    mended elsewhere, so it gets no children, only a size and a colour."""
    return is_group(tag) and bool(OTHER_PREFIX.match(i)) and not GROUP_PREFIX.match(i)


def is_image(tag):
    return tag.split('.')[-1].endswith(IMAGE_CLASSES)


MOVED = set()


def mend(n, i, lay):
    """nest.py spec lines that give the view n (id i) a size that shows."""
    at = n['attrs']
    tag = n['tag']
    out = []
    if tag == 'View':
        # a plain View (often a class still to be mended): a least size keeps it tappable in lists, and whatever
        # class it gets, its text or image can still grow it
        sets = ['minWidth=24dp', 'minHeight=24dp']
        if not at.get(A + 'background'):
            sets.append('background=#9BC4E2')
        return ['%s: %s' % (i, ' '.join(sets))]
    if is_image(tag) or (mistyped_group(tag, i) and not n['kids']):
        big = not tag.split('.')[-1] in ('ImageView', 'AppCompatImageView', 'ImageButton') and is_image(tag)
        size = '48dp' if big else '24dp'
        sets = []
        for axis in ('layout_width', 'layout_height'):
            v = at.get(A + axis)
            if v in (None, 'wrap_content') or (dp(v) is not None and dp(v) <= 0 and not float(at.get(A + 'layout_weight', '0') or 0)):
                sets.append('%s=%s' % (axis, size))
        if not (at.get(A + 'src') or at.get(APP + 'srcCompat') or at.get(A + 'background')):
            sets.append('background=#9BC4E2')
        if sets:
            out.append('%s: %s' % (i, ' '.join(sets)))
        return out
    if is_group(tag) and not n['kids']:
        parent = n.get('parent')
        mine = core(i)
        moved = []
        if parent is not None and len(mine) >= 4:
            rivals = [core(vid(k['el'])) for k in parent['kids'] if vid(k['el']) and vid(k['el']) != i
                      and is_group(k['tag']) and not k['kids'] and len(core(vid(k['el']))) > len(mine)]
            for k in parent['kids']:
                ki = vid(k['el'])
                if not ki or ki == i or ki in MOVED or is_group(k['tag']) or mistyped_group(k['tag'], ki):
                    continue
                ks = core(ki)
                if ks.startswith(mine) and not any(ks.startswith(r) for r in rivals):
                    moved.append(ki)
        if moved:
            MOVED.update(moved)
            out.append('%s > %s' % (' '.join(moved), i))
            # a moved text or image makes the container show: a text without one takes the word
            kid_nodes = [k for k in parent['kids'] if vid(k['el']) in moved]
            shows = False
            for k in kid_nodes:
                if is_image(k['tag']):
                    out.extend(mend(k, vid(k['el']), lay))
                    shows = True
                elif k['tag'].split('.')[-1].endswith(TEXT_CLASSES):
                    if not (k['attrs'].get(A + 'text') or k['attrs'].get(A + 'hint')):
                        out.append('%s: text=%s' % (vid(k['el']), word_for(i, lay).replace(' ', '_')))
                    shows = True
                    break
            if shows:
                return out
        if i in FILLED:
            return out
        if core(i).strip('0123456789') in GENERIC:
            # a cell's or a screen's body: the views after it in its parent are its content
            t = tag.split('.')[-1]
            if parent is not None and t.endswith('LinearLayout'):
                kids = parent['kids']
                after = [vid(k['el']) for k in kids[kids.index(n) + 1:]]
                if after and all(after) and not any(a in MOVED for a in after):
                    MOVED.update(after)
                    out.append('%s > %s' % (' '.join(after), i))
                    if A + 'orientation' not in at:
                        out.append('%s: orientation=vertical' % i)
                    return out
            if lay.startswith(('fragment_', 'dialog_', 'activity_')):
                return out  # a screen's body: its content is the screen, not a word
        out.append('%s + TextView text=%s' % (i, word_for(i, lay).replace(' ', '_')))
        return out
    return out


if __name__ == '__main__':
    main()
