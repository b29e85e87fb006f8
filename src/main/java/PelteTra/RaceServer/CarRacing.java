/*
 * Runs one room's race loop on its own thread. The constructor builds a race with one car per
 * client then in the room and sets each car's acceleration, top speed, turn step and image. About
 * every 10 ms, run applies each client's latest four-flag key string to that client's car. When a
 * car reaches the goal, run records the finish time, may raise the user's level, sends that client
 * the ranking and its user info, removes it from the room, and broadcasts the new room list to
 * every connected client.
 */
package PelteTra.RaceServer;

class CarRacing extends Thread {
        public RaceWithMultCar_Server RwC;
        public Room RM;
        public boolean stop = false;

        public CarRacing(Room RM) {
                this.RM = RM;
                // The player count is taken from the room's list at this moment, so that list must
                // already hold every racer.
                RwC = new RaceWithMultCar_Server(40, 5, this.RM.Client_inroom.size(),
                                                                                 this.RM.Client_inroom.size(), 80.0, 40.0,
                                                                                 RM.map.map);
                if (RM.toPene)
                        RwC.settoPene();

                // Overrides the Car defaults: acceleration 0.1 instead of 0.2, and a 1-degree turn
                // step instead of 3.
                for (int i = 0; i < RwC.cars.size(); i++) {
                        RwC.cars.get(i).Seta(0.1);
                        RwC.cars.get(i).SetMaxdr(RM.speed_car);
                        RwC.cars.get(i).SetDalpha(1);
                        RwC.cars.get(i).SetImage("./MyCar.png");
                }
        }

        public void run() {
                while (!stop) {
                        // Client threads leave the room meanwhile; they wait until this pass ends.
                        synchronized (RM.Client_inroom) {
                        for (int i = 0; i < RM.Client_inroom.size(); i++) {
                                // Selects the car by CcarID, the client's join index, so the
                                // movement calls below act on that client's car.
                                RwC.SetNextControlCar(RM.Client_inroom.get(i).CcarID);
                                ClientThread ct = RM.Client_inroom.get(i);
                                // key holds four flags: forward, back, left, right. Forward wins
                                // over back, and with neither the car slows toward zero. Turns are
                                // checked separately, so both can apply in one tick.
                                if (ct.key.charAt(0) == '1')
                                        RwC.Go();
                                else if (ct.key.charAt(1) == '1')
                                        RwC.Back();
                                else
                                        RwC.Stop();

                                if (ct.key.charAt(2) == '1')
                                        RwC.TurnLeft();
                                if (ct.key.charAt(3) == '1')
                                        RwC.TurnRight();

                                // A false result is handled as this car having finished.
                                if (RwC.CheckGoalArea() == false) {
                                        // The slot index equals the number of earlier finishers,
                                        // so the first finisher fills slot 0 and its time matches
                                        // its list position.
                                        RM.listFinishTime[RM.listFinishU.size()] = RM.timer.Conv2String();
                                        RM.listFinishU.add(ct.u);

                                        // Only the first indexUpLevel finishers gain a level: with
                                        // indexUpLevel 2, the third finisher does not. Level is
                                        // text, so it is parsed, incremented and turned back into
                                        // a string.
                                        if (RM.listFinishU.size() <= RM.indexUpLevel) {
                                                ct.u.Level = Integer.parseInt(ct.u.Level) + 1 + "";
                                                RM.sv.ui.Update();
                                        }

                                        String text = "<html>";
                                        // Ranking message layout: finisher count, then name,
                                        // group, level and time for each finisher, with
                                        // indexUpLevel appended at the end.
                                        String list = "Server_winerlist;" + RM.listFinishU.size() + ";";

                                        for (int j = 0; j < RM.listFinishU.size(); j++) {
                                                list += RM.listFinishU.get(j).Name + ";"
                                                                + RM.listFinishU.get(j).Group + ";"
                                                                + RM.listFinishU.get(j).Level + ";" + RM.listFinishTime[j]
                                                                + ";";
                                                text += (j + 1) + " --- "
                                                                + RM.listFinishU.get(j).Name + " --- "
                                                                + RM.listFinishTime[j] + "<br>";
                                        }
                                        text += "</html>";
                                        if (RM.viewframe != null)
                                                RM.viewframe.Lresult.setText(text);

                                        list += RM.indexUpLevel + ";";

                                        ct.Send2Client(list);
                                        // Stops the client's sender thread, then sends the user
                                        // info carrying the possibly raised level.
                                        ct.StopThreadSend();
                                        ct.Send2Client("Server_infouser;"
                                                               		                   + ct.u.Name + ";"
                                                               				   + ct.u.Level + ";");
                                        // Removal shifts later entries down one place while i
                                        // still advances, so the client that moves into slot i is
                                        // handled on the next pass.
                                        RM.Client_inroom.remove(ct);
                                                                                // Send new RoomList to Client
                                        String strr = "Server_infoRoom;"+RM.sv.ri.rl.size()+";";
                                        for (int j = 0; j < RM.sv.ri.rl.size(); j++) {
                                                strr += RM.sv.ri.rl.get(j).Conv2String();
                                        }
                                        for (int j = 0; j < RM.sv.CPs.size(); j++) {
                                                RM.sv.CPs.get(j).Send2Client(strr);
                                        }

                                }
                        }
                        }
                        try {
                                // This pause paces the simulation: each car moves at most once per
                                // pass, about every 10 ms plus processing time.
                                Thread.sleep(10);
                        } catch (InterruptedException e) {
                        }
                }
        }

}
