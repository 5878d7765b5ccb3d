-- Tables of the PBX database that the parts' own SQL reads and writes, in their plainest form.
DROP TABLE IF EXISTS logicalgroupagentsetting, logicalgroupagentsettingtype, account2parent, accountlogin, telephone, cdrsummary, account CASCADE;

CREATE TABLE account (
    id integer PRIMARY KEY,
    accounttypeid integer NOT NULL,
    login varchar(255),
    password varchar(255),
    comment varchar(255)
);

CREATE TABLE accountlogin (
    id serial PRIMARY KEY,
    accountid integer REFERENCES account (id) ON DELETE CASCADE,
    login varchar(255) NOT NULL,
    password varchar(255)
);

CREATE TABLE account2parent (
    id serial PRIMARY KEY,
    accountid integer NOT NULL REFERENCES account (id) ON DELETE CASCADE,
    parentid integer NOT NULL REFERENCES account (id) ON DELETE CASCADE
);

CREATE TABLE logicalgroupagentsettingtype (
    id serial PRIMARY KEY,
    name varchar(255) NOT NULL UNIQUE
);

CREATE TABLE logicalgroupagentsetting (
    account2parentid integer NOT NULL REFERENCES account2parent (id) ON DELETE CASCADE,
    logicalgroupagentsettingtypeid integer NOT NULL REFERENCES logicalgroupagentsettingtype (id),
    value text
);

CREATE TABLE telephone (
    id serial PRIMARY KEY,
    telephone varchar(255) NOT NULL
);

CREATE TABLE cdrsummary (
    id serial PRIMARY KEY,
    callid varchar(255),
    cdraccountid integer,
    calledaccountid integer,
    starttime bigint,
    ringingtime bigint,
    linktime bigint,
    callresulttime bigint,
    callernumber varchar(255),
    callednumber varchar(255),
    callbacknumberextern boolean,
    answered boolean NOT NULL DEFAULT false,
    incoming boolean NOT NULL DEFAULT false,
    callresultcausedby integer,
    serviceid integer,
    deleted boolean NOT NULL DEFAULT false
);

INSERT INTO logicalgroupagentsettingtype (name) VALUES ('available');
