// Stand-in for the STARFACE PBX: the REST queue cache, over the group accounts.
package de.starface.rest.events;

import standin.Db;

public class RestQueueEvents {
    /** The account id of the queue of that name (account.comment), -1 for none. */
    public int getQueueAccountIdByQueueName(String queueName) {
        Integer id = (Integer) Db.value("SELECT id FROM account WHERE comment = ? AND accounttypeid = 5", queueName);
        return id == null ? -1 : id;
    }
}
