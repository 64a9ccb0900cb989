#!/usr/bin/env python3
"""Keeps the numbers of the checked-in R.java in the R that aapt generates.

Usage: public_ids.py R.java RES_DIR OUT_RES_DIR
Writes OUT_RES_DIR/values/public.xml with a <public> entry for every name that R.java lists and
RES_DIR defines, and OUT_RES_DIR/values/ids.xml with an <item type="id"> for each id that the
layouts declare with @+id (aapt accepts a public id only when values define it).
"""
import os, re, sys
import xml.etree.ElementTree as ET

r_java, res, out = sys.argv[1:4]

listed = {}
kind = None
for line in open(r_java, encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r"\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+);", line)
    if m and kind != "styleable":
        listed[(kind, m.group(1))] = m.group(2)

defined, ids = set(), set()
VALUE_TYPES = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
               "integer": "integer", "bool": "bool", "string-array": "array",
               "integer-array": "array", "array": "array", "attr": "attr", "drawable": "drawable"}
for folder in sorted(os.listdir(res)):
    path = os.path.join(res, folder)
    base = folder.split("-")[0]
    for name in sorted(os.listdir(path)):
        file = os.path.join(path, name)
        if base == "values":
            for el in ET.parse(file).getroot().iter():
                if el.tag == "item" and el.get("type"):
                    defined.add((el.get("type"), el.get("name")))
                elif el.tag in VALUE_TYPES and el.get("name"):
                    defined.add((VALUE_TYPES[el.tag], el.get("name")))
        else:
            defined.add((base, name.split(".")[0]))
            if name.endswith(".xml"):
                ids.update(re.findall(r"@\+id/(\w+)", open(file, encoding="utf-8").read()))

os.makedirs(os.path.join(out, "values"), exist_ok=True)
with open(os.path.join(out, "values", "ids.xml"), "w", encoding="utf-8") as f:
    f.write("<resources>\n")
    for name in sorted(ids - {n for t, n in defined if t == "id"}):
        f.write(f'  <item type="id" name="{name}"/>\n')
    f.write("</resources>\n")
defined.update(("id", name) for name in ids)
with open(os.path.join(out, "values", "public.xml"), "w", encoding="utf-8") as f:
    f.write("<resources>\n")
    for (kind, name), value in sorted(listed.items()):
        if (kind, name) in defined:
            f.write(f'  <public type="{kind}" name="{name}" id="{value}"/>\n')
    f.write("</resources>\n")
