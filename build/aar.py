#!/usr/bin/env python3
"""aar.py AARS_DIR CLASSES_OUT RES_OUT: flattens every AAR's classes.jar and libs/*.jar into CLASSES_OUT (each
META-INF/*.kotlin_module renamed per AAR so none overwrites another) and copies its res/ into RES_OUT/<name>/res,
rewritten so that Debian's aapt (v1) accepts it. RES_OUT/libs.tsv lists `package<TAB>res dir` for aapt."""
import io, os, re, shutil, sys, zipfile

aars, classes, res_out = sys.argv[1:4]
os.makedirs(classes, exist_ok=True)
shutil.rmtree(res_out, ignore_errors=True)
os.makedirs(res_out)


def unjar(data, tag):
    with zipfile.ZipFile(io.BytesIO(data)) as z:
        for n in z.namelist():
            if n.endswith('/'):
                continue
            if n.endswith('.kotlin_module'):
                n2 = n[:-len('.kotlin_module')] + '_' + tag + '.kotlin_module'
            else:
                n2 = n
            if n.startswith('META-INF/') and (n.endswith('.SF') or n.endswith('.RSA') or n.endswith('MANIFEST.MF')):
                continue
            dest = os.path.join(classes, n2)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            with open(dest, 'wb') as f:
                f.write(z.read(n))


MACRO = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>')


def rewrite_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = MACRO.sub('', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
    return text


libs = []
for aar in sorted(os.listdir(aars)):
    if not aar.endswith('.aar'):
        continue
    name = aar[:-4]
    tag = re.sub(r'[^A-Za-z0-9]', '_', name)
    with zipfile.ZipFile(os.path.join(aars, aar)) as z:
        names = z.namelist()
        if 'classes.jar' in names:
            unjar(z.read('classes.jar'), tag)
        for n in names:
            if n.startswith('libs/') and n.endswith('.jar'):
                unjar(z.read(n), tag + '_' + os.path.basename(n)[:-4])
        manifest = z.read('AndroidManifest.xml').decode('utf-8') if 'AndroidManifest.xml' in names else ''
        pkg = re.search(r'package="([^"]+)"', manifest)
        res = [n for n in names if n.startswith('res/') and not n.endswith('/')]
        rtxt = z.read('R.txt').decode() if 'R.txt' in names else ''
        if not pkg or (not res and not rtxt.strip()):
            continue
        base = os.path.join(res_out, name)
        os.makedirs(os.path.join(base, 'res'))
        macros = {}
        for n in res:
            if '/values' in n:
                for m in MACRO.finditer(z.read(n).decode('utf-8')):
                    macros[m.group(1)] = m.group(2).strip()
        for n in res:
            data = z.read(n)
            if n.endswith('.xml'):
                text = data.decode('utf-8')
                for k, v in macros.items():
                    text = text.replace('@macro/' + k + '"', v + '"').replace('@macro/' + k + '<', v + '<')
                if os.path.basename(os.path.dirname(n)).startswith('values'):
                    text = rewrite_values(text)
                else:
                    text = text.replace('"@id/', '"@+id/')
                data = text.encode('utf-8')
            dest = os.path.join(base, n)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            with open(dest, 'wb') as f:
                f.write(data)
        with open(os.path.join(base, 'AndroidManifest.xml'), 'w') as f:
            f.write(manifest)
        libs.append((pkg.group(1), os.path.join(base, 'res')))
with open(os.path.join(res_out, 'libs.tsv'), 'w') as f:
    for p, r in libs:
        f.write(f'{p}\t{r}\n')
