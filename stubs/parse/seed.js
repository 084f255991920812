// Puts seed/content.json into class AppXML: per refCode a JSON Parse file, its jsonChangeTag a hash of the content; unchanged rows are left alone.
const crypto = require('crypto');
const content = require('./seed/content.json');
const base = 'http://127.0.0.1:1337/parse/';
const headers = { 'X-Parse-Application-Id': 'artlab', 'X-Parse-Master-Key': process.env.MASTER_KEY };

async function call(method, url, body, type = 'application/json') {
  const res = await fetch(base + url, { method, headers: { ...headers, 'Content-Type': type }, body });
  const json = await res.json();
  if (!res.ok) throw new Error(`${method} ${url}: ${res.status} ${JSON.stringify(json)}`);
  return json;
}

(async () => {
  for (const [code, data] of Object.entries(content)) {
    const text = JSON.stringify(data);
    const tag = crypto.createHash('sha1').update(text).digest('hex').slice(0, 8);
    const where = encodeURIComponent(JSON.stringify({ refCode: Number(code) }));
    const [row] = (await call('GET', `classes/AppXML?where=${where}&limit=1`)).results;
    if (row && row.jsonChangeTag === tag) continue;
    const file = await call('POST', `files/${code}-${tag}.json`, text);
    const fields = JSON.stringify({ refCode: Number(code), jsonFile: { __type: 'File', name: file.name }, jsonChangeTag: tag });
    await (row ? call('PUT', `classes/AppXML/${row.objectId}`, fields) : call('POST', 'classes/AppXML', fields));
    console.log(`seeded refCode ${code}: ${file.url}`);
  }
})().catch(e => { console.error(e.message); process.exit(1); });
