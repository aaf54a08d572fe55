#!/usr/bin/env python3
"""build/land.py [--try FILELIST] : a developer's tool, run from the checkout's root after
`mvn -B compile dependency:build-classpath -Dmdep.outputFile=$PWD/target/cp.txt` (the class path and the AARs'
res). Compiles the non-excluded sources plus the candidate files (default: every file listed "does not compile yet") with kotlinc (+ compose, parcelize, serialization plugins) and javac, over and
over, putting back into excluded-sources.txt each candidate that has an error, until the rest compiles. Rewrites
excluded-sources.txt with the candidates that compiled taken out. Prints what landed and the errors of the rest
to target/land/errors.log."""
import os, re, subprocess, sys, shutil
M2 = os.path.expanduser('~/.m2/repository')
KV = '2.2.21'
def jar(g, a, v=KV):
    return f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.jar"
ccp = ':'.join([jar('org.jetbrains.kotlin', 'kotlin-compiler-embeddable'), jar('org.jetbrains.kotlin', 'kotlin-stdlib'),
                jar('org.jetbrains.kotlin', 'kotlin-script-runtime'), jar('org.jetbrains.kotlin', 'kotlin-daemon-embeddable'),
                jar('org.jetbrains.kotlin', 'kotlin-reflect', '1.6.10'), jar('org.jetbrains.kotlinx', 'kotlinx-coroutines-core-jvm', '1.8.0'),
                jar('org.jetbrains', 'annotations', '13.0')])
plugins = [jar('org.jetbrains.kotlin', 'kotlin-compose-compiler-plugin-embeddable'), jar('org.jetbrains.kotlin', 'kotlin-parcelize-compiler'),
           jar('org.jetbrains.kotlin', 'kotlin-serialization-compiler-plugin-embeddable')]
cp = open('target/cp.txt').read().strip()
root = os.getcwd()
out = os.path.join(root, 'target/land'); shutil.rmtree(out, ignore_errors=True); os.makedirs(out)
pp = subprocess.run(['python3', 'build/prepare.py', root, os.path.join(root, 'build/sdk/target'), M2, 'false'], capture_output=True, text=True)
if pp.returncode:
    print('aapt/prepare failed:', pp.stdout[-3000:], pp.stderr[-3000:]); sys.exit(1)
lines = open('excluded-sources.txt').read().splitlines()
excl = {}
for l in lines:
    p, _, why = l.partition('#')
    if p.strip():
        excl[p.strip()] = l
if '--try' in sys.argv:
    cands = {l.strip() for l in open(sys.argv[sys.argv.index('--try') + 1]) if l.strip() and 'duplicate of' not in excl.get(l.strip(), '')}
else:
    cands = {p for p, l in excl.items() if 'does not compile yet' in l}
allsrc = []
for base in ('001_com/src/main/java', '002_torsano/src/main/java', 'stubs'):
    for d, _, fs in os.walk(base):
        if base == 'stubs' and re.match(r'stubs/(server|data)(/|$)', d):
            continue
        allsrc += [os.path.join(d, f) for f in fs if f.endswith(('.kt', '.java'))]
base_set = [f for f in allsrc if f not in excl and f not in cands]
cands &= set(allsrc)
rdir = 'build/sdk/target/generated-sources/r'
bad_all = {}
rnd = 0
while True:
    rnd += 1
    srcs = base_set + sorted(cands)
    lst = os.path.join(out, 'srcs.txt'); open(lst, 'w').write('\n'.join(srcs + [rdir]))
    shutil.rmtree(os.path.join(out, 'classes'), ignore_errors=True)
    cmd = ['java', '-Xmx3g', '-Xss8m', '-cp', ccp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-stdlib', '-no-reflect',
           '-jvm-target', '17', '-nowarn', '-Xnullability-annotations=@android.annotation:warn', '-Xrender-internal-diagnostic-names'] + ['-Xplugin=' + p for p in plugins] + \
          ['-cp', cp, '-d', os.path.join(out, 'classes'), '@' + lst]
    p = subprocess.run(cmd, capture_output=True, text=True)
    log = p.stdout + p.stderr
    bad = {}
    for m in re.finditer(r'^(?:e: (?:file://)?)?(/?[^:\s]+\.(?:kt|java)):(\d+):\d+:? (?:error: )?(.*)$', log, re.M):
        f = os.path.relpath(m.group(1), root)
        bad.setdefault(f, []).append(m.group(2) + ': ' + m.group(3))
    if p.returncode and not bad:
        print('kotlinc failed without located errors (serialization plugin crash?):\n' + log[-3000:]); sys.exit(1)
    if not bad:
        jsrcs = [s for s in srcs if s.endswith('.java')] + [os.path.join(d, f) for d, _, fs in os.walk(rdir) for f in fs if f.endswith('.java')]
        if not jsrcs:
            break
        open(os.path.join(out, 'jsrcs.txt'), 'w').write('\n'.join(jsrcs))
        p = subprocess.run(['javac', '-nowarn', '-Xlint:none', '-proc:none', '-Xmaxerrs', '100000', '-d', os.path.join(out, 'jclasses'), '-cp',
                            cp + ':' + os.path.join(out, 'classes'), '@' + os.path.join(out, 'jsrcs.txt')], capture_output=True, text=True)
        log = p.stdout + p.stderr
        for m in re.finditer(r'^(\S+\.java):(\d+): error: (.*)$', log, re.M):
            f = os.path.relpath(m.group(1), root)
            bad.setdefault(f, []).append(m.group(2) + ': ' + m.group(3))
        if p.returncode and not bad:
            print('javac failed:\n' + log[-3000:]); sys.exit(1)
        if not bad:
            break
    hit = {f for f in bad if f in cands}
    regress = {f for f in bad if f not in cands}
    if regress:
        print('errors in files already in the build (fix or take the candidate that causes them out):')
        for f in sorted(regress):
            print('  ', f, bad[f][:3])
    if not hit:
        open(os.path.join(out, 'errors.log'), 'w').write(log); sys.exit(1)
    for f in hit:
        bad_all[f] = bad[f]
    cands -= hit
    print(f'round {rnd}: {len(hit)} candidates out, {len(cands)} left', flush=True)
landed = sorted(cands)
with open('excluded-sources.txt', 'w') as fo:
    for l in lines:
        if l.partition('#')[0].strip() not in cands:
            fo.write(l + '\n')
    for f in sorted(bad_all):
        if f not in excl:
            fo.write(f + '  # does not compile yet\n')
with open(os.path.join(out, 'errors.log'), 'w') as fo:
    for f in sorted(bad_all):
        fo.write(f + '\n' + ''.join('    ' + e + '\n' for e in bad_all[f][:20]))
print(f'landed {len(landed)} files:'); print('\n'.join(landed))
