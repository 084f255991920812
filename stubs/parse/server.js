// The app's Parse backend: parse-server on 127.0.0.1:1337/parse (PostgreSQL, files under data/files) plus the seed images under /img.
const path = require('path');
// parse-server's logs and the files adapter's ./files go under data/
process.chdir(path.join(__dirname, 'data'));
const express = require('express');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');

(async () => {
  const server = new ParseServer({
    databaseURI: process.env.DATABASE_URI,
    appId: 'artlab',
    clientKey: 'artlab-client-key',
    masterKey: process.env.MASTER_KEY,
    serverURL: 'http://127.0.0.1:1337/parse',
    filesAdapter: new FSFilesAdapter(),
    preserveFileName: true,
  });
  await server.start();
  const app = express();
  app.use('/parse', server.app);
  app.use('/img', express.static(path.join(__dirname, 'seed', 'img')));
  app.listen(1337, '127.0.0.1', () => console.log('parse-server on http://127.0.0.1:1337/parse'));
})().catch(e => { console.error(e); process.exit(1); });
