-- Stand-in for the STARFACE PBX: what only the stand-in needs beside asterisk.sql, and sample data.
DROP TABLE IF EXISTS persondata, forward, phonenumber, line, callleg, addressbook, aduser, modulevariable CASCADE;

ALTER TABLE account ADD COLUMN dnd boolean NOT NULL DEFAULT false;
ALTER TABLE telephone ADD COLUMN accountid integer REFERENCES account (id) ON DELETE CASCADE,
    ADD COLUMN fmc boolean NOT NULL DEFAULT false,
    ADD COLUMN active boolean NOT NULL DEFAULT true,
    ADD COLUMN login varchar(255);

CREATE TABLE persondata (
    personid integer NOT NULL,
    datakey varchar(255) NOT NULL,
    value text,
    PRIMARY KEY (personid, datakey)
);

CREATE TABLE phonenumber (
    id serial PRIMARY KEY,
    accountid integer REFERENCES account (id) ON DELETE CASCADE,
    number varchar(255) NOT NULL,
    internal boolean NOT NULL DEFAULT true
);

CREATE TABLE forward (
    id serial PRIMARY KEY,
    phonenumberid integer NOT NULL REFERENCES phonenumber (id) ON DELETE CASCADE,
    type varchar(16) NOT NULL CHECK (type IN ('ALWAYS', 'BUSY', 'TIMEOUT')),
    destination varchar(255),
    enabled boolean NOT NULL DEFAULT false
);

CREATE TABLE line (
    id serial PRIMARY KEY,
    name varchar(255) NOT NULL
);

CREATE TABLE callleg (
    id uuid PRIMARY KEY,
    callid uuid NOT NULL,
    accountid integer REFERENCES account (id) ON DELETE CASCADE,
    peername varchar(255),
    lineid integer,
    caller boolean NOT NULL DEFAULT false
);

CREATE TABLE addressbook (
    number varchar(255) NOT NULL,
    displayname varchar(255),
    name varchar(255),
    firstname varchar(255),
    company varchar(255),
    accountid integer REFERENCES account (id) ON DELETE CASCADE
);

CREATE TABLE aduser (
    login varchar(255) PRIMARY KEY,
    password varchar(255),
    accountid integer REFERENCES account (id) ON DELETE CASCADE
);

CREATE TABLE modulevariable (
    name varchar(255) PRIMARY KEY,
    value text,
    byreference boolean NOT NULL DEFAULT false
);

-- Sample data. Users (accounttypeid 1) and groups (accounttypeid 5, named by comment).
INSERT INTO account (id, accounttypeid, login, password, comment) VALUES
    (1, 1, '1001', encode(sha512('secret'), 'hex'), 'Anna Berger'),
    (2, 1, '1002', encode(sha512('geheim'), 'hex'), 'Bernd Krause'),
    (3, 1, '1003', encode(sha512('passwort'), 'hex'), 'Clara Dietz'),
    (10, 5, '2010', NULL, 'Support'),
    (11, 5, '2011', NULL, 'Sales');

INSERT INTO accountlogin (accountid, login, password) VALUES
    (1, '1001', encode(sha512('secret'), 'hex')),
    (2, '1002', encode(sha512('geheim'), 'hex')),
    (3, '1003', encode(sha512('passwort'), 'hex'));

-- Anna is logged on in Support and member of Sales without being logged on; Bernd is a member
-- of Support, not logged on; Clara is in no group.
INSERT INTO account2parent (id, accountid, parentid) VALUES (1, 1, 10), (2, 2, 10), (3, 1, 11);
SELECT setval('account2parent_id_seq', 3);
INSERT INTO logicalgroupagentsetting (account2parentid, logicalgroupagentsettingtypeid, value)
    SELECT id, (SELECT id FROM logicalgroupagentsettingtype WHERE name = 'available'),
           CASE id WHEN 1 THEN '1' ELSE '0' END
    FROM account2parent;

INSERT INTO aduser (login, password, accountid) VALUES
    ('anna.berger', 'adsecret', 1),
    ('bernd.krause', 'adgeheim', 2),
    ('former.staff', 'adpass', NULL);

-- 004_module, 011_line, 012_line: phones, lines, numbers and calls for the call-handling functions.
-- Dora has an FMC and a desk phone; Emil and Frieda are dialled through the line prefix 0199.
INSERT INTO account (id, accounttypeid, login, password, comment) VALUES
    (301, 1, '1301', NULL, 'Dora Ebert'),
    (302, 1, '1302', NULL, 'Emil Franke'),
    (303, 1, '1303', NULL, 'Frieda Graf');
INSERT INTO telephone (id, telephone, accountid, fmc) VALUES
    (301, 'fmc-1301', 301, true),
    (302, 'sip-1301', 301, false),
    (303, 'sip-1302', 302, false);
INSERT INTO line (id, name) VALUES (301, 'Telekom SIP-Trunk'), (302, 'ISDN Amt');
INSERT INTO phonenumber (id, accountid, number, internal) VALUES
    (301, 302, '01994712', false),
    (302, 303, '01994713', false);
-- Call 310: from Dora's FMC phone on line 301 to Emil (busy). Call 320: from Dora's desk phone on
-- no line, to Emil on no line and out on line 302. Call 330: from an unknown peer, no line at all.
INSERT INTO callleg (id, callid, accountid, peername, lineid, caller) VALUES
    ('00000000-0000-0000-0000-000000000311', '00000000-0000-0000-0000-000000000310', 301, 'fmc-1301', 301, true),
    ('00000000-0000-0000-0000-000000000312', '00000000-0000-0000-0000-000000000310', 302, 'sip-1302', NULL, false),
    ('00000000-0000-0000-0000-000000000321', '00000000-0000-0000-0000-000000000320', 301, 'sip-1301', NULL, true),
    ('00000000-0000-0000-0000-000000000322', '00000000-0000-0000-0000-000000000320', 302, 'sip-1302', NULL, false),
    ('00000000-0000-0000-0000-000000000323', '00000000-0000-0000-0000-000000000320', NULL, 'trunk-302', 302, false),
    ('00000000-0000-0000-0000-000000000331', '00000000-0000-0000-0000-000000000330', NULL, 'sip-1399', NULL, true);

-- 006_module, 008_module, 010_module: a call for Cutie and RecordAsync, variables for SetGUIvariable.
-- Call 400: an outside caller on no line, not yet connected.
INSERT INTO callleg (id, callid, accountid, peername, lineid, caller) VALUES
    ('00000000-0000-0000-0000-000000000401', '00000000-0000-0000-0000-000000000400', NULL, 'sip-0401', NULL, true);
INSERT INTO modulevariable (name, value, byreference) VALUES
    ('announcement', 'welcome.wav', true),
    ('nightMode', 'false', false);

-- 007_module, 015_user, 016_user, 019_module: users 100 and 101, queue 110 'Hotline', their phones, call lists and history.
-- Egon: plain password (for newAuth false), DND on, call waiting stored off; Anna's call waiting is on, Greta has none stored.
INSERT INTO account (id, accounttypeid, login, password, comment, dnd) VALUES
    (100, 1, '1100', 'klartext', 'Egon Fuchs', true),
    (101, 1, '1101', encode(sha512('kennwort'), 'hex'), 'Greta Hahn', false),
    (110, 5, '2110', NULL, 'Hotline', false);
INSERT INTO persondata (personid, datakey, value) VALUES
    (1, 'CALL_WAITING_INDICATION', '1'),
    (100, 'CALL_WAITING_INDICATION', '0');
-- Egon is logged on in Hotline and Support, not in Sales; Greta is in Hotline, not logged on.
INSERT INTO account2parent (id, accountid, parentid) VALUES (100, 100, 110), (101, 100, 10), (102, 100, 11), (103, 101, 110);
SELECT setval('account2parent_id_seq', GREATEST(103, (SELECT max(id) FROM account2parent)));
INSERT INTO logicalgroupagentsetting (account2parentid, logicalgroupagentsettingtypeid, value)
    SELECT id, (SELECT id FROM logicalgroupagentsettingtype WHERE name = 'available'),
           CASE WHEN id IN (100, 101) THEN '1' ELSE '0' END
    FROM account2parent WHERE id BETWEEN 100 AND 103;
-- Egon's desk phone and FMC phone carry his login; Greta is logged in at her own phone and at Egon's second desk phone.
INSERT INTO telephone (id, telephone, accountid, fmc, login) VALUES
    (100, 'sip-1100', 100, false, '1100'),
    (101, 'fmc-1100', 100, true, '1100'),
    (102, 'sip-1101', 101, false, '1101'),
    (103, 'sip-1100b', 100, false, '1101');
-- Hotline calls (from 1700000000000): 110 answered by Egon (callresultcausedby 100, his leg 111: rang 25 s, talked
-- 60 s), 112 answered by Greta through service 13 (her leg 113: 10 s, 30 s), 114 unanswered (45 s), 115 deleted,
-- 116 a day later. Egon's own list: 111 (through Hotline), 120 outgoing to Anna (30 s), 121 missed, 122 deleted.
INSERT INTO cdrsummary (id, callid, cdraccountid, calledaccountid, starttime, ringingtime, linktime, callresulttime,
        callernumber, callednumber, callbacknumberextern, answered, incoming, callresultcausedby, serviceid, deleted) VALUES
    (110, 'h-110', 110, NULL, 1700000000000, 1699999995000, NULL, 1700000080000, '0301111111', '2110', true, true, true, 100, NULL, false),
    (111, 'h-110', 100, 110, 1700000001000, NULL, 1700000020000, 1700000080000, '0301111111', '1100', NULL, true, true, NULL, NULL, false),
    (112, 'h-112', 110, NULL, 1700003600000, NULL, NULL, 1700003640000, '0302222222', '2110', false, true, true, 0, NULL, false),
    (113, 'h-112', 101, 110, 1700003601000, NULL, 1700003610000, 1700003640000, '0302222222', '2110', NULL, true, true, NULL, 13, false),
    (114, 'h-114', 110, NULL, 1700007200000, 1700007200000, NULL, 1700007245000, '0303333333', '2110', true, false, true, NULL, NULL, false),
    (115, 'h-115', 110, NULL, 1700000000100, NULL, NULL, 1700000010000, '0304444444', '2110', true, false, true, NULL, NULL, true),
    (116, 'h-116', 110, NULL, 1700086400000, NULL, NULL, 1700086410000, '0305555555', '2110', true, false, true, NULL, NULL, false),
    (120, 'c-120', 100, 1, 1700000600000, NULL, 1700000605000, 1700000635000, '1100', '1001', NULL, true, false, NULL, NULL, false),
    (121, 'c-121', 100, 100, 1700001200000, NULL, NULL, 1700001220000, '0306666666', '1100', true, false, true, NULL, NULL, false),
    (122, 'c-122', 100, 100, 1700001800000, NULL, 1700001805000, 1700001900000, '0307777777', '1100', true, true, true, NULL, NULL, true);

-- 002_obmelix, 005_module, 009_module, 017_user, 018_user: availability, address book, call lists,
-- hang-up, DND and forwards. Gustav is busy (legs in calls 210 and, twice, 220), Hilde has DND on,
-- Ingo has only an FMC phone and an inactive desk phone, Jana is free; Kai is in call 230.
INSERT INTO account (id, accounttypeid, login, password, comment) VALUES
    (200, 1, '1200', NULL, 'Gustav Hahn'),
    (201, 1, '1201', NULL, 'Hilde Ide'),
    (202, 1, '1202', NULL, 'Ingo Jahn'),
    (203, 1, '1203', NULL, 'Jana Kurz'),
    (204, 1, '1204', NULL, 'Kai Lorenz'),
    (210, 5, '2210', NULL, 'Empfang');
UPDATE account SET dnd = true WHERE id = 201;
INSERT INTO telephone (id, telephone, accountid, fmc, active) VALUES
    (200, 'sip-1200', 200, false, true),
    (201, 'sip-1201', 201, false, true),
    (202, 'fmc-1202', 202, true, true),
    (203, 'sip-1202', 202, false, false),
    (204, 'sip-1203', 203, false, true),
    (205, 'sip-1204', 204, false, true);
INSERT INTO callleg (id, callid, accountid, peername, lineid, caller) VALUES
    ('00000000-0000-0000-0000-000000000211', '00000000-0000-0000-0000-000000000210', 200, 'sip-1200', NULL, true),
    ('00000000-0000-0000-0000-000000000212', '00000000-0000-0000-0000-000000000210', NULL, 'trunk-0212', NULL, false),
    ('00000000-0000-0000-0000-000000000221', '00000000-0000-0000-0000-000000000220', NULL, 'trunk-0221', NULL, true),
    ('00000000-0000-0000-0000-000000000222', '00000000-0000-0000-0000-000000000220', 200, 'sip-1200', NULL, false),
    ('00000000-0000-0000-0000-000000000223', '00000000-0000-0000-0000-000000000220', 200, 'sip-1200', NULL, false),
    ('00000000-0000-0000-0000-000000000231', '00000000-0000-0000-0000-000000000230', 204, 'sip-1204', NULL, true),
    ('00000000-0000-0000-0000-000000000232', '00000000-0000-0000-0000-000000000230', NULL, 'trunk-0232', NULL, false);
-- Ida's number has a public entry, a private one of Gustav and one of the group Empfang.
INSERT INTO addressbook (number, displayname, name, firstname, company, accountid) VALUES
    ('+4930555001', 'Ida Jung (Jung AG)', 'Jung', 'Ida', 'Jung AG', NULL),
    ('+4930555001', 'Ida (privat)', 'Jung', 'Ida', '', 200),
    ('+4930555001', 'Ida (Empfang)', 'Jung', 'Ida', '', 210),
    ('+4989777002', 'Anton Lang (Lang KG)', 'Lang', 'Anton', 'Lang KG', NULL);
-- Gustav's calls: in answered 60 s, out answered 30 s, in unanswered, and a deleted one; Hilde: out unanswered.
INSERT INTO cdrsummary (id, callid, cdraccountid, starttime, ringingtime, linktime, callresulttime, callernumber, callednumber, answered, incoming, deleted) VALUES
    (200, 'c200', 200, 1772461800000, 1772461800000, 1772461805000, 1772461865000, '+4930555001', '+49301234200', true, true, false),
    (201, 'c201', 200, 1772525700000, 1772525700000, 1772525710000, 1772525740000, '1200', '+4989777002', true, false, false),
    (202, 'c202', 200, 1772442000000, 1772442000000, NULL, 1772442020000, '+4917000003', '1200', false, true, false),
    (203, 'c203', 200, 1772535600000, 1772535600000, 1772535601000, 1772535661000, '+4989777002', '1200', true, true, true),
    (204, 'c204', 201, 1772618400000, 1772618400000, NULL, 1772618415000, '1201', '+4930555001', false, false, false);
-- Forwards: Gustav's internal number has one of each case (the timeout one without destination),
-- his external number two always-forwards (the second without destination); Hilde's is on.
INSERT INTO phonenumber (id, accountid, number, internal) VALUES
    (200, 200, '1200', true),
    (201, 200, '+49301234200', false),
    (202, 201, '1201', true);
INSERT INTO forward (id, phonenumberid, type, destination, enabled) VALUES
    (200, 200, 'ALWAYS', '1201', false),
    (201, 200, 'BUSY', '1201', false),
    (202, 200, 'TIMEOUT', NULL, false),
    (203, 201, 'ALWAYS', '+4930555001', false),
    (204, 201, 'ALWAYS', '', false),
    (205, 202, 'ALWAYS', '1200', true);
