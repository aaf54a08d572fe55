#!/usr/bin/env python3
"""prepare.py ROOT TARGET M2 ALL: (1) links every source of both parts and of stubs/ that excluded-sources.txt does not
name into TARGET/src/{001,002,stubs} (ALL=true keeps only the duplicates out, to see every error at once);
(2) compiles src/main/res and the AARs' res with Debian's aapt into TARGET/resources.apk and the R classes; (3) writes
the test_config.properties that makes Robolectric load that APK."""
import os, re, shutil, subprocess, sys

root, target, m2, all_ = sys.argv[1], sys.argv[2], sys.argv[3], sys.argv[4] == 'true'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ANDROID_ALL = os.path.join(m2, 'org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar')

# (1) sources
excluded = set()
for line in open(os.path.join(root, 'excluded-sources.txt')):
    path, _, why = line.partition('#')
    path = path.strip()
    if path and (not all_ or why.strip().startswith('duplicate of')):
        excluded.add(path)
src = os.path.join(target, 'src')
shutil.rmtree(src, ignore_errors=True)
for stale in ('classes', 'test-classes', 'maven-status'):  # no stale classes of sources taken out
    shutil.rmtree(os.path.join(target, stale), ignore_errors=True)
roots = {'001': '001_com/src/main/java', '002': '002_torsano/src/main/java', 'stubs': 'stubs'}
for tag, rel in roots.items():
    base = os.path.join(root, rel)
    for d, dirs, files in os.walk(base):
        if tag == 'stubs' and os.path.relpath(d, base).split(os.sep)[0] in ('server', 'data'):
            continue
        for f in files:
            if not (f.endswith('.kt') or f.endswith('.java')):
                continue
            full = os.path.join(d, f)
            if os.path.relpath(full, root) in excluded:
                continue
            dest = os.path.join(src, tag, os.path.relpath(full, base))
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            os.symlink(full, dest)
    os.makedirs(os.path.join(src, tag), exist_ok=True)

# (2) resources
libs_tsv = os.path.join(root, 'build/android-deps/target/aar-res/libs.tsv')
libs = [l.rstrip('\n').split('\t') for l in open(libs_tsv) if l.strip()]
FIRST = ['com.google.android.material', 'androidx.appcompat']  # dependents before what they override
libs.sort(key=lambda l: (FIRST.index(l[0]) if l[0] in FIRST else len(FIRST), l[0]))
app_res = os.path.join(root, 'src/main/res')
res_dirs = ([app_res] if os.path.isdir(app_res) else []) + [r for _, r in libs]


def platform_ext():
    """A tiny package named "android" declaring the framework symbols newer than Debian's API 29 framework-res that the
    libraries use, with their real ids from android-all (see BUILD-FACTS.md)."""
    out = os.path.join(target, 'platform-ext')
    apk = os.path.join(out, 'platform-ext.apk')
    if os.path.exists(apk):
        return apk
    used = set()
    for r in res_dirs:
        for d, _, files in os.walk(r):
            for f in files:
                if f.endswith('.xml'):
                    t = open(os.path.join(d, f), encoding='utf-8').read()
                    used.update(('attr', m) for m in re.findall(r'(?<![@/?:\w])android:(\w+)', t))
                    used.update((a, b) for a, b in re.findall(r'[@?]android:(\w+)/(\w+)', t))
                    used.update(('attr', m) for m in re.findall(r'\?android:(\w+)(?![/\w])', t))
    dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    have = set(re.findall(r'android:(\w+)/(\w+):', dump))
    missing = sorted(used - have)
    types = sorted({t for t, _ in missing})
    ids = {}
    if types:
        jp = subprocess.run(['javap', '-constants', '-cp', ANDROID_ALL] + ['android.R$' + t for t in types],
                            capture_output=True, text=True).stdout
        cur = None
        for line in jp.splitlines():
            m = re.match(r'public final class android\.R\$(\w+)', line)
            if m:
                cur = m.group(1)
            m = re.search(r'public static final int (\w+) = (-?\d+);', line)
            if m and cur:
                ids[(cur, m.group(1))] = int(m.group(2)) & 0xffffffff
    decl, pub = [], []
    for t, n in missing:
        if (t, n) not in ids:
            continue
        if t == 'attr':
            decl.append(f'  <attr name="{n}" format="reference|color|float|dimension|integer|boolean|string|fraction"/>')
        elif t == 'color':
            decl.append(f'  <color name="{n}">#ff000000</color>')
        elif t == 'dimen':
            decl.append(f'  <dimen name="{n}">0dp</dimen>')
        elif t in ('id',):
            decl.append(f'  <item type="id" name="{n}"/>')
        elif t == 'style':
            decl.append(f'  <style name="{n}"/>')
        elif t == 'string':
            decl.append(f'  <string name="{n}">{n}</string>')
        elif t in ('integer', 'bool'):
            decl.append(f'  <{t} name="{n}">0</{t}>' if t == 'integer' else f'  <bool name="{n}">false</bool>')
        else:
            continue
        pub.append(f'  <public type="{t}" name="{n}" id="0x{ids[(t, n)]:08x}"/>')
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(os.path.join(out, 'res/values'))
    with open(os.path.join(out, 'res/values/values.xml'), 'w') as f:
        f.write('<resources>\n' + '\n'.join(decl) + '\n</resources>\n')
    with open(os.path.join(out, 'res/values/public.xml'), 'w') as f:
        f.write('<resources>\n' + '\n'.join(pub) + '\n</resources>\n')
    with open(os.path.join(out, 'AndroidManifest.xml'), 'w') as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    subprocess.run(['aapt', 'package', '-f', '-x', '-M', os.path.join(out, 'AndroidManifest.xml'), '-S',
                    os.path.join(out, 'res'), '-F', apk], check=True)
    return apk


r_dir = os.path.join(target, 'generated-sources/r')
shutil.rmtree(r_dir, ignore_errors=True)
os.makedirs(r_dir)
manifest = os.path.join(root, 'src/main/AndroidManifest.xml')
apk = os.path.join(target, 'resources.apk')
cmd = ['aapt', 'package', '-f', '-m', '--non-constant-id', '--auto-add-overlay', '-M', manifest]
for r in res_dirs:
    cmd += ['-S', r]
cmd += ['-I', platform_ext(), '-I', FRAMEWORK, '--custom-package', 'com.torsano',
        '--extra-packages', ':'.join(sorted({p for p, _ in libs})), '-F', apk, '-J', r_dir]
assets = os.path.join(root, 'src/main/assets')
if os.path.isdir(assets):
    cmd += ['-A', assets]
p = subprocess.run(cmd, capture_output=True, text=True)
if p.returncode:
    sys.stderr.write(p.stdout + p.stderr)
    sys.exit(p.returncode)

# (3) Robolectric's view of the APK
cfg = os.path.join(target, 'test-classes/com/android/tools')
os.makedirs(cfg, exist_ok=True)
with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
    f.write(f'android_resource_apk={apk}\nandroid_merged_manifest={manifest}\nandroid_custom_package=com.torsano\n')
